/*
 * Stand-in for the engine's inspector of VARCHAR2 values held as HiveVarchar2Writable, which Hive
 * does not hold.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import org.apache.hadoop.hive.serde2.io.HiveVarchar2Writable;
import org.apache.hadoop.hive.serde2.typeinfo.Varchar2TypeInfo;

public class WritableHiveVarchar2ObjectInspector extends AbstractPrimitiveWritableObjectInspector {

  public WritableHiveVarchar2ObjectInspector(Varchar2TypeInfo typeInfo) {
    super(typeInfo);
  }

  public int getMaxLength() {
    return ((Varchar2TypeInfo) typeInfo).getLength();
  }

  @Override
  public Object getPrimitiveJavaObject(Object o) {
    return o == null ? null : o.toString();
  }

  @Override
  public Object copyObject(Object o) {
    return o == null ? null : new HiveVarchar2Writable((HiveVarchar2Writable) o);
  }
}
