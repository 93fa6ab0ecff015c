/*
 * A Callable named dbms_lock with an empty package name, bound to the shared SleepSyscall
 * instance; reading that field runs SleepSyscall's static initialization first.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper.dbms.lock;

import org.apache.hadoop.hive.ql.syscall.wrapper.NoOpCallable;
import org.apache.hadoop.hive.ql.parse.SemanticException;

public final class SleepCallable extends NoOpCallable {
    public SleepCallable() throws SemanticException {
        super("", "dbms_lock");
        setSyscall(SleepSyscall.instance);
    }
}
