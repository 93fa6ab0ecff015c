/*
 * The signature of a system call: where it lives, its name, kind, return type, arguments and
 * dialect.
 */
package org.apache.hadoop.hive.ql.syscall.meta;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.metastore.api.FunctionType;
import org.apache.hadoop.hive.ql.syscall.types.DataType;

public class Descriptor {

    private final String owner;
    private final String packageName;
    private final String name;
    private final FunctionType functionType;
    private final DataType returnType;
    /**
     * This is held by reference, so arguments added to it later belong to the signature that
     * Syscall.getArguments reports.
     */
    private final ArgumentList arguments;
    private final Dialect dialect;

    public Descriptor(String owner, String packageName, String name, FunctionType functionType,
            DataType returnType, ArgumentList arguments, Dialect dialect) {
        this.owner = owner;
        this.packageName = packageName;
        this.name = name;
        this.functionType = functionType;
        this.returnType = returnType;
        this.arguments = arguments;
        this.dialect = dialect;
    }

    /**
     * Syscall.isFunction tests this for FunctionType.SQL_FUNC to tell a function from a procedure.
     */
    public FunctionType getFunctionType() {
        return functionType;
    }

    /**
     * Call converts each given value to the declared type at its position; with two declared and
     * one given, the second is passed as null and printed by name afterwards.
     */
    public ArgumentList getArguments() {
        return arguments;
    }
}
