/*
 * Stand-in for the engine's LongObjectInspector, which takes the place of Hive's interface of that
 * name: an inspector of long values, read by get or by the engine's name getLong.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;

public interface LongObjectInspector extends PrimitiveObjectInspector {
  long get(Object o);

  default long getLong(Object o) {
    return get(o);
  }
}
