/*
 * Implements dbms_output.put_line. execute takes one string argument, turns it into text, writes
 * it to the context's output and returns a VOID response. The static block builds the procedure
 * descriptor and then the shared instance. A second public constructor accepts any descriptor.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper.dbms.output;

import java.io.IOException;
import java.util.List;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.metastore.api.FunctionType;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.syscall.base.Syscall;
import org.apache.hadoop.hive.ql.syscall.meta.ArgumentList;
import org.apache.hadoop.hive.ql.syscall.meta.Descriptor;
import org.apache.hadoop.hive.ql.syscall.exec.Frame;
import org.apache.hadoop.hive.ql.syscall.exec.Context;
import org.apache.hadoop.hive.ql.syscall.types.DataType;
import org.apache.hadoop.hive.ql.syscall.value.Result;
import org.apache.hadoop.hive.ql.syscall.value.Value;
import org.apache.hadoop.hive.ql.syscall.value.Response;
import org.apache.hadoop.hive.ql.syscall.param.Argument;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.parse.SemanticException;

/**
 *  "procedure put_line (msg string)"
 */
public class PutLineSyscall extends Syscall
{
    public static Descriptor descriptor;
    /*static fields*/
    public static PutLineSyscall instance;


    protected PutLineSyscall()
    {
        super(descriptor);
    }

    /**
     * Lets a caller supply its own descriptor instead of the static one; the behaviour of execute
     * is unchanged because it is final.
     */
    public PutLineSyscall(Descriptor descriptor) {
        super(descriptor);
    }

    @Override
    public final Result execute(Context context) throws HiveException
    {
        Frame frame = context.currentFrame();
        List<Value> args = frame.args;
        // Exactly one argument is accepted; any other count fails with ERROR_20368.
        if ((args == null) || (args.size() != 1))
            throw new HiveException(ErrorMsg.ERROR_20368);

        Value arg = args.get(0);
        Result.Kind kind = arg.getKind();
        // A NULL-kind argument or a null payload is written as the four-letter text null rather
        // than failing.
        String msg = "null";

        /*  check if arg is a null Value */
        if (kind != Result.Kind.NULL && arg.getValue() != null)
        {
            // The payload's own toString decides the text that is written.
            msg = arg.getValue().toString();
        }

        LOG.debug(msg);

        /*  hand msg to the context's output */
        try
        {
            // An IOException from the write prints its stack trace and is rethrown as a
            // HiveException, so the procedure fails rather than dropping the line.
            context.write(msg);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new HiveException(e);
        }

        return new Response(Result.Kind.VOID);
    }

    static
    {
        try
        {
            ArgumentList arguments = new ArgumentList(null);
            DataType dataType      = DataType.of(DataType.Kind.SCALAR_TYPE_STRING, null);
            DataType returnType    = DataType.of(DataType.Kind.SCALAR_TYPE_VOID, null);

            Argument arg1 = new Argument("msg", dataType);
            arguments.add(arg1);

            descriptor = new Descriptor(
                null, "dbms_output", "put_line",
                FunctionType.SQL_PROCEDURE, returnType,
                arguments, Dialect.ORACLE
            );

            // Built after descriptor so that the protected constructor passes the finished
            // descriptor to Syscall.
            instance = new PutLineSyscall();
        }
        catch (SemanticException exp)
        {
            LOG.error("Error in initializing syscall put_line.");
            throw new RuntimeException(exp);
        }
    }
}
