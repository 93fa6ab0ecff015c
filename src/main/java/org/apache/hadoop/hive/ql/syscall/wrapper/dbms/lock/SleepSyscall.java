/*
 * Implements dbms_lock.sleep as a procedure. execute takes one non-null double argument, blocks
 * the calling thread for that many seconds and returns a VOID response. The static block builds
 * the descriptor first and then the single instance, whose constructor reads it.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper.dbms.lock;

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
import org.apache.hadoop.hive.serde2.objectinspector.primitive.DoubleObjectInspector;

/**
 *  "procedure sleep (sleep_time double)"
 */
public final class SleepSyscall extends Syscall
{
    public static Descriptor descriptor;
    /*static fields*/
    public static SleepSyscall instance;

    protected SleepSyscall()
    {
        super(descriptor);
    }

    @Override
    protected final boolean isFunction()
    {
        return false;
    }

    @Override
    protected final Result execute(Context context) throws HiveException
    {
        Frame frame = context.currentFrame();
        List<Value> args = frame.args;
        // Exactly one argument is accepted; any other count fails with ERROR_20366.
        if ((args == null) || (args.size() != 1))
            throw new HiveException(ErrorMsg.ERROR_20366);

        Value arg = args.get(0);
        Result.Kind kind = arg.getKind();
        // A NULL kind or a null payload fails with ERROR_20367 instead of sleeping zero seconds.
        if (kind == Result.Kind.NULL || arg.getValue() == null)
            throw new HiveException(ErrorMsg.ERROR_20367);

        // The argument's type must be a DoubleObjectInspector; any other inspector makes this cast
        // throw ClassCastException.
        DoubleObjectInspector inspector = (DoubleObjectInspector)arg.getType();
        double sleep_time = inspector.get(arg.getValue());
        LOG.debug("Sleep for " + sleep_time);

        try
        {
            // Seconds become milliseconds and the fraction is truncated, so 1.5 gives 1500 ms and
            // 0.0004 gives 0 ms. A negative value makes Thread.sleep throw
            // IllegalArgumentException, which is wrapped below like an interrupt.
            Thread.sleep((long)(sleep_time * 1000));
        }
        catch (InterruptedException | IllegalArgumentException e)
        {
            // An interrupt during the wait, or a negative time, is wrapped in a HiveException, so
            // the call ends with an error.
            throw new HiveException(e);
        }

        return new Response(Result.Kind.VOID);
    }

    static
    {
        try
        {
            ArgumentList arguments = new ArgumentList(null);
            DataType dataType      = DataType.of(DataType.Kind.SCALAR_TYPE_DOUBLE, null);
            DataType returnType    = DataType.of(DataType.Kind.SCALAR_TYPE_VOID, null);

            Argument arg1 = new Argument("sleep_time", dataType);
            arguments.add(arg1);

            descriptor = new Descriptor(
                null, "dbms_lock", "sleep",
                FunctionType.SQL_PROCEDURE, returnType,
                arguments, Dialect.ORACLE
            );

            // Created after descriptor so that the constructor passes the built descriptor to
            // Syscall.
            instance = new SleepSyscall();
        }
        catch (SemanticException exp)
        {
            LOG.error("Error in initializing syscall sleep.");
            throw new RuntimeException(exp);
        }
    }
}
