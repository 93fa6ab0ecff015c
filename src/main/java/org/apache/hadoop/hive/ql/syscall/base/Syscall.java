/*
 * A system call that runs in a Context: it reads its argument Values from the context's current
 * Frame and returns a Result. run binds the context for the call, so execute can reach it through
 * context().
 */
package org.apache.hadoop.hive.ql.syscall.base;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hive.metastore.api.FunctionType;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.syscall.exec.Context;
import org.apache.hadoop.hive.ql.syscall.meta.ArgumentList;
import org.apache.hadoop.hive.ql.syscall.meta.Descriptor;
import org.apache.hadoop.hive.ql.syscall.value.Result;

public abstract class Syscall {

    protected static final Log LOG = LogFactory.getLog(Syscall.class);

    private final Descriptor descriptor;

    private final ThreadLocal<Context> context = new ThreadLocal<Context>();

    protected Syscall(Descriptor descriptor) {
        this.descriptor = descriptor;
    }

    public Descriptor getDescriptor() {
        return descriptor;
    }

    public ArgumentList getArguments() {
        return descriptor.getArguments();
    }

    /** A function returns a value; a procedure does not. */
    protected boolean isFunction() {
        return descriptor.getFunctionType() == FunctionType.SQL_FUNC;
    }

    protected Context context() {
        return context.get();
    }

    protected abstract Result execute(Context context) throws HiveException;

    public Result run(Context context) throws HiveException {
        this.context.set(context);
        try {
            return execute(context);
        } finally {
            this.context.remove();
        }
    }
}
