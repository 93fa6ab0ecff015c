/*
 * A system call argument: a value and the inspector that reads it. Its kind is NULL while it holds
 * no value; an out argument is written with set.
 */
package org.apache.hadoop.hive.ql.syscall.value;

import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;

public class Value extends Result {

    private Object value;
    private final ObjectInspector type;

    public Value(Object value, ObjectInspector type) {
        super(Kind.NULL);
        this.type = type;
        set(value);
    }

    public Object getValue() {
        return value;
    }

    public ObjectInspector getType() {
        return type;
    }

    public void set(Object value) {
        this.value = value;
        this.kind = value == null ? Kind.NULL : Kind.VALUE;
    }
}
