/*
 * Stand-in for the engine's TIME type, which Hive does not hold: a time of day, named time, held in
 * a HiveTimeWritable.
 */
package org.apache.hadoop.hive.serde2.typeinfo;

import org.apache.hadoop.hive.common.type.HiveTime;
import org.apache.hadoop.hive.serde2.io.HiveTimeWritable;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;

public class TimeTypeInfo extends PrimitiveTypeInfo {

  public TimeTypeInfo() {
    super("time");
  }

  @Override
  public PrimitiveCategory getPrimitiveCategory() {
    return PrimitiveCategory.TIME;
  }

  @Override
  public Class<?> getPrimitiveWritableClass() {
    return HiveTimeWritable.class;
  }

  @Override
  public Class<?> getPrimitiveJavaClass() {
    return HiveTime.class;
  }
}
