/*
 * A Callable named dbms_output with an empty package name, bound to PutLineSyscall's shared
 * instance, which is created by that class's static block.
 */
package org.apache.hadoop.hive.ql.syscall.wrapper.dbms.output;

import org.apache.hadoop.hive.ql.syscall.wrapper.NoOpCallable;
import org.apache.hadoop.hive.ql.parse.SemanticException;

public final class PutLineCallable extends NoOpCallable {
    public PutLineCallable() throws SemanticException {
        super("", "dbms_output");
        setSyscall(PutLineSyscall.instance);
    }
}
