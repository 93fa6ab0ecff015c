/*
 * Helpers that read system call argument values.
 */
package org.apache.hadoop.hive.ql.syscall.common;

import org.apache.hadoop.hive.ql.syscall.value.Value;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils;

public final class ValueUtil {

    private ValueUtil() {
    }

    /** The value read as an int through its own inspector. */
    public static int intValue(Value value) {
        return PrimitiveObjectInspectorUtils.getInt(value.getValue(), (PrimitiveObjectInspector) value.getType());
    }
}
