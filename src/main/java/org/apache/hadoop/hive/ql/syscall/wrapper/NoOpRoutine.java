/*
 * A Routine whose validate and finish steps do nothing; both are final, so subclasses only pass a
 * package and name to the constructor and attach their syscall themselves.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper;

import org.apache.hadoop.hive.ql.syscall.error.ValidationException;
import org.apache.hadoop.hive.ql.syscall.routine.Routine;
import org.apache.hadoop.hive.ql.syscall.exec.Context;
import org.apache.hadoop.hive.ql.metadata.HiveException;

public class NoOpRoutine extends Routine
{
    public NoOpRoutine(String packageName, String name) {
        super(packageName, name);
    }

    @Override
    public final void validate(Context context) throws ValidationException {}
    @Override
    public final void finish(Context context) throws HiveException {}
}
