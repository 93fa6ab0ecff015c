/*
 * Stand-in for the engine's inspector of TIME values, which Hive does not hold.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.common.type.HiveTime;
import org.apache.hadoop.hive.serde2.io.HiveTimeWritable;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;

public interface TimeObjectInspector extends PrimitiveObjectInspector {
  HiveTimeWritable getPrimitiveWritableObject(Object o);

  HiveTime getPrimitiveJavaObject(Object o);
}
