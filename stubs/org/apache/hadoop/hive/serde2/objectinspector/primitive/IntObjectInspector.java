/*
 * Stand-in for the engine's IntObjectInspector, which takes the place of Hive's interface of that
 * name: an inspector of int values, read by get or by the engine's name getInt.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;

public interface IntObjectInspector extends PrimitiveObjectInspector {
  int get(Object o);

  default int getInt(Object o) {
    return get(o);
  }
}
