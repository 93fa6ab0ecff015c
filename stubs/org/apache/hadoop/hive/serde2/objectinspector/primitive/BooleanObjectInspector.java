/*
 * Stand-in for the engine's BooleanObjectInspector, which takes the place of Hive's interface of that
 * name: an inspector of boolean values, read by get or by the engine's name getBoolean.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;

public interface BooleanObjectInspector extends PrimitiveObjectInspector {
  boolean get(Object o);

  default boolean getBoolean(Object o) {
    return get(o);
  }
}
