/*
 * Stand-in for the engine's inspector of TIME values held as HiveTimeWritable, which Hive does not
 * hold.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.common.type.HiveTime;
import org.apache.hadoop.hive.serde2.io.HiveTimeWritable;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;

public class WritableTimeObjectInspector extends AbstractPrimitiveWritableObjectInspector
    implements TimeObjectInspector {

  WritableTimeObjectInspector() {
    super(TypeInfoFactory.timeTypeInfo);
  }

  @Override
  public HiveTimeWritable getPrimitiveWritableObject(Object o) {
    return (HiveTimeWritable) o;
  }

  @Override
  public HiveTime getPrimitiveJavaObject(Object o) {
    return o == null ? null : ((HiveTimeWritable) o).get();
  }

  @Override
  public Object copyObject(Object o) {
    return o == null ? null : new HiveTimeWritable(((HiveTimeWritable) o).get());
  }
}
