/*
 * A system call that runs on the PL/SQL compiler's state: it reads its arguments from the
 * compiler's current unit and returns a PL/SQL result. The descriptor gives its signature.
 */
package org.apache.hadoop.hive.ql.syscall.base;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;
import org.apache.hadoop.hive.ql.plsql.symbol.FunctionDescriptor;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlResult;

public abstract class AbstractSyscall {

    protected static final Log log = LogFactory.getLog(AbstractSyscall.class);

    private final FunctionDescriptor descriptor;

    protected AbstractSyscall(FunctionDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public FunctionDescriptor getDescriptor() {
        return descriptor;
    }

    public String getName() {
        return descriptor.getName();
    }

    public abstract PlsqlResult execute(PlsqlCompiler exec) throws HiveException;
}
