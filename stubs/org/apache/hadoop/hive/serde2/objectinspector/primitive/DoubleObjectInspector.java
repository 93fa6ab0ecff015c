/*
 * Stand-in for the engine's DoubleObjectInspector, which takes the place of Hive's interface of that
 * name: an inspector of double values, read by get or by the engine's name getDouble.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;

public interface DoubleObjectInspector extends PrimitiveObjectInspector {
  double get(Object o);

  default double getDouble(Object o) {
    return get(o);
  }
}
