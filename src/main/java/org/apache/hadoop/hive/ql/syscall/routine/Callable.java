/*
 * A routine that can be called: it is bound to the system call that runs it, and call validates,
 * runs the system call in the context and finishes.
 */
package org.apache.hadoop.hive.ql.syscall.routine;

import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.syscall.base.Syscall;
import org.apache.hadoop.hive.ql.syscall.exec.Context;
import org.apache.hadoop.hive.ql.syscall.value.Result;

public abstract class Callable extends Routine {

    private Syscall syscall;

    public Callable(String packageName, String name) {
        super(packageName, name);
    }

    public void setSyscall(Syscall syscall) {
        this.syscall = syscall;
        setSyscall(syscall.getDescriptor());
    }

    public Result call(Context context) throws HiveException {
        validate(context);
        Result result = syscall.run(context);
        finish(context);
        return result;
    }
}
