/*
 * A Routine named dbms_output with an empty package name that carries PutLineSyscall's descriptor;
 * reading that field runs PutLineSyscall's static block first.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper.dbms.output;

import org.apache.hadoop.hive.ql.syscall.wrapper.NoOpRoutine;
import org.apache.hadoop.hive.ql.parse.SemanticException;

public final class PutLineDescriptor extends NoOpRoutine
{
    public PutLineDescriptor() throws SemanticException {
        super("", "dbms_output");
        setSyscall(PutLineSyscall.descriptor);
    }
}
