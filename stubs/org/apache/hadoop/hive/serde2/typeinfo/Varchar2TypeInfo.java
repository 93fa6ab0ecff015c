/*
 * Stand-in for the engine's VARCHAR2 type, which Hive does not hold: a string of at most a given
 * number of characters, named varchar2(length), held in a HiveVarchar2Writable.
 */
package org.apache.hadoop.hive.serde2.typeinfo;

import org.apache.hadoop.hive.serde2.io.HiveVarchar2Writable;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;

public class Varchar2TypeInfo extends BaseCharTypeInfo {

  public Varchar2TypeInfo(int length) {
    super("varchar2", length);
  }

  @Override
  public String getTypeName() {
    return getQualifiedName();
  }

  @Override
  public PrimitiveCategory getPrimitiveCategory() {
    return PrimitiveCategory.VARCHAR2;
  }

  @Override
  public Class<?> getPrimitiveWritableClass() {
    return HiveVarchar2Writable.class;
  }

  @Override
  public Class<?> getPrimitiveJavaClass() {
    return String.class;
  }
}
