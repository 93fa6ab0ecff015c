/*
 * Stand-in for the engine's ByteObjectInspector, which takes the place of Hive's interface of that
 * name: an inspector of byte values, read by get or by the engine's name getByte.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;

public interface ByteObjectInspector extends PrimitiveObjectInspector {
  byte get(Object o);

  default byte getByte(Object o) {
    return get(o);
  }
}
