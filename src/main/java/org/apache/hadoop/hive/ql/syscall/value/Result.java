/*
 * What running a system call gives: its kind.
 */
package org.apache.hadoop.hive.ql.syscall.value;

public class Result {

    public enum Kind { NULL, VOID, RETURN, VALUE }

    protected Kind kind;

    public Result(Kind kind) {
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
