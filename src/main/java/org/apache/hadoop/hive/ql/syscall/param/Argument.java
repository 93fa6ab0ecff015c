/*
 * An argument of a system call signature: its name, type and whether the call reads it (in) or
 * writes it (out).
 */
package org.apache.hadoop.hive.ql.syscall.param;

import org.apache.hadoop.hive.ql.syscall.types.DataType;

public class Argument {

    public enum Mode { ATTR_IN, ATTR_OUT }

    public final String name;
    public final DataType type;
    public Mode mode = Mode.ATTR_IN;

    public Argument(String name, DataType type) {
        this.name = name;
        this.type = type;
    }
}
