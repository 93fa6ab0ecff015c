/*
 * Stand-in for the engine's FloatObjectInspector, which takes the place of Hive's interface of that
 * name: an inspector of float values, read by get or by the engine's name getFloat.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;

public interface FloatObjectInspector extends PrimitiveObjectInspector {
  float get(Object o);

  default float getFloat(Object o) {
    return get(o);
  }
}
