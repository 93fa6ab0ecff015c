/*
 * A routine of a PL/SQL package, such as dbms_output: its package and name, and the signature of
 * the system call it declares. validate runs before the call and finish after it.
 */
package org.apache.hadoop.hive.ql.syscall.routine;

import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.syscall.error.ValidationException;
import org.apache.hadoop.hive.ql.syscall.exec.Context;
import org.apache.hadoop.hive.ql.syscall.meta.Descriptor;

public abstract class Routine {

    private final String packageName;
    private final String name;
    private Descriptor descriptor;

    public Routine(String packageName, String name) {
        this.packageName = packageName;
        this.name = name;
    }

    public void setSyscall(Descriptor descriptor) {
        this.descriptor = descriptor;
    }

    public abstract void validate(Context context) throws ValidationException;

    public abstract void finish(Context context) throws HiveException;
}
