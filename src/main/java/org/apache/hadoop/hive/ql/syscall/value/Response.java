/*
 * The answer of a system call: nothing (VOID) for a procedure, or a value made on the runtime
 * that called it.
 */
package org.apache.hadoop.hive.ql.syscall.value;

import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;

public class Response extends Result {

    private final Object value;
    private final PlsqlCompiler runtime;

    public Response(Kind kind) {
        super(kind);
        this.value = null;
        this.runtime = null;
    }

    public Response(Object value, PlsqlCompiler runtime) {
        super(Kind.VALUE);
        this.value = value;
        this.runtime = runtime;
    }

    public Object getValue() {
        return value;
    }
}
