/*
 * Implements owa_util.who_called_me, a procedure that reports its caller through four out
 * arguments. execute scans the context's frame stack from the top, finds the first frame without a
 * parent, and takes the frame below it as the caller. The caller's owner, name, line and unit type
 * are written into the argument values. The static block declares the four out arguments, then the
 * descriptor, then the single instance.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper.owa.util;

import java.util.List;
import java.util.ListIterator;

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
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;

public final class WhoCalledMeSyscall extends Syscall
{
    public static final Descriptor descriptor;
    /*static fields*/
    public static final WhoCalledMeSyscall instance;

    private WhoCalledMeSyscall()
    {
        super(descriptor);
    }

    @Override
    public final Result execute(Context context) throws HiveException
    {
        Frame frame = context.currentFrame();
        List<Value> args = frame.args;
        // Exactly four arguments are accepted, in the order owner, name, lineno, type; any other
        // count fails with ERROR_20365.
        if ((args == null) || (args.size() != 4))
            throw new HiveException(ErrorMsg.ERROR_20365);

        Value owner = args.get(0);
        Value name = args.get(1);
        Value lineno = args.get(2);
        Value caller_t = args.get(3);

        /*  walk down from the frame below the current one to the first frame
         *  without a parent; the frame just below that one is the caller.
         *  Without such a frame, who_called_me returns null values. */
        ListIterator<Frame> i = context.frames.listIterator(context.frames.size() - 1);
        // listIterator(size - 1) places the cursor before the top frame, so context.frames must be
        // non-empty, since size 0 gives index -1 and throws IndexOutOfBoundsException. Example:
        // with frames [A, B, C, D] and C.parent null, previous() returns C, the loop breaks, and B
        // becomes the caller.
        while (i.hasPrevious())
        {
            Frame r = i.previous();
            if (r.parent == null)
            {
                break;
            }
        }

        Frame caller;
        // If the loop ran out without a break, or broke at index 0, nothing remains before the
        // cursor and caller is null.
        if (i.hasPrevious())
            caller = i.previous();
        else
            caller = null;

        if (caller == null)
        {
            // With no caller, all four out values are set to null rather than left with their old
            // contents.
            owner.set(null);
            name.set(null);
            lineno.set(null);
            caller_t.set(null);
        }
        else
        {
            // Strings go out as Text and the line as IntWritable, matching the string and int
            // types declared for these arguments.
            owner.set(new Text(caller.info.owner));
            name.set(new Text(caller.info.name));
            lineno.set(new IntWritable(caller.info.line));
            caller_t.set(new Text(caller.info.unit.type));
        }
        return new Response(Result.Kind.VOID);
    }

    /**
     *  "procedure who_called_me (owner out string,
     *           name out string, lineno out int, type out string)"
     */
    static
    {
        try
        {
            ArgumentList arguments = new ArgumentList(null);
            DataType s             = DataType.of(DataType.Kind.SCALAR_TYPE_STRING, null);
            DataType i             = DataType.of(DataType.Kind.SCALAR_TYPE_INT, null);
            DataType returnType    = DataType.of(DataType.Kind.SCALAR_TYPE_VOID, null);

            Argument arg1 = new Argument("owner", s);
            // Each argument is ATTR_OUT, matching execute, which writes all four values and reads
            // none of them.
            arg1.mode = Argument.Mode.ATTR_OUT;
            arguments.add(arg1);

            Argument arg2 = new Argument("name", s);
            arg2.mode = Argument.Mode.ATTR_OUT;
            arguments.add(arg2);

            Argument arg3 = new Argument("lineno", i);
            arg3.mode = Argument.Mode.ATTR_OUT;
            arguments.add(arg3);

            Argument arg4 = new Argument("type", s);
            arg4.mode = Argument.Mode.ATTR_OUT;
            arguments.add(arg4);

            descriptor = new Descriptor(
                null, "owa_util", "who_called_me",
                FunctionType.SQL_PROCEDURE, returnType,
                arguments, Dialect.ORACLE
            );

            // Created last because the constructor reads descriptor.
            instance = new WhoCalledMeSyscall();
        }
        catch (SemanticException exp)
        {
            LOG.error("Error in initializing syscall who_called_me.");
            throw new RuntimeException(exp);
        }
    }
}
