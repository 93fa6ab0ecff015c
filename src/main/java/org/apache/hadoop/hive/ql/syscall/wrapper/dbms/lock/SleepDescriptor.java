/*
 * A Routine named dbms_lock with an empty package name that carries SleepSyscall's descriptor;
 * reading that field runs SleepSyscall's static block first.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper.dbms.lock;

import org.apache.hadoop.hive.ql.syscall.wrapper.NoOpRoutine;
import org.apache.hadoop.hive.ql.parse.SemanticException;

public final class SleepDescriptor extends NoOpRoutine
{
    public SleepDescriptor() throws SemanticException {
        super("", "dbms_lock");
        setSyscall(SleepSyscall.descriptor);
    }
}
