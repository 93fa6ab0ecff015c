/*
 * A call frame: the frame that called it (null for a top-level call), what is running in it and
 * the argument values it was called with.
 */
package org.apache.hadoop.hive.ql.syscall.exec;

import java.util.List;

import org.apache.hadoop.hive.ql.plsql.compile.PlsqlUnit;
import org.apache.hadoop.hive.ql.syscall.value.Value;

public class Frame {

    /** The unit running in a frame, its owner and name, and the line it is at. */
    public static class Info {
        public final String owner;
        public final String name;
        public final int line;
        public final PlsqlUnit unit;

        public Info(String owner, String name, int line, PlsqlUnit unit) {
            this.owner = owner;
            this.name = name;
            this.line = line;
            this.unit = unit;
        }
    }

    public final Frame parent;
    public final Info info;
    public final List<Value> args;

    public Frame(Frame parent, Info info, List<Value> args) {
        this.parent = parent;
        this.info = info;
        this.args = args;
    }
}
