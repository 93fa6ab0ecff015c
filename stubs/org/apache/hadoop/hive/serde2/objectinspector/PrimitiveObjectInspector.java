/*
 * Stand-in for the engine's PrimitiveObjectInspector, which takes the place of Hive's interface of
 * that name: the same members, and the engine's VARCHAR2 (Oracle's bounded string) and TIME (time
 * of day) categories after Hive's own categories. It is an ObjectInspectorMethodContainer, as the engine's inspectors are.
 */
package org.apache.hadoop.hive.serde2.objectinspector;

import org.apache.hadoop.hive.serde2.objectinspector.impl.ObjectInspectorMethodContainer;
import org.apache.hadoop.hive.serde2.typeinfo.PrimitiveTypeInfo;

public interface PrimitiveObjectInspector extends ObjectInspector, ObjectInspectorMethodContainer {

  /** The primitive types. */
  public static enum PrimitiveCategory {
    VOID, BOOLEAN, BYTE, SHORT, INT, LONG, FLOAT, DOUBLE, STRING, DATE, TIMESTAMP, BINARY, DECIMAL, VARCHAR, CHAR,
    INTERVAL_YEAR_MONTH, INTERVAL_DAY_TIME, UNKNOWN, VARCHAR2, TIME
  }

  PrimitiveTypeInfo getTypeInfo();

  PrimitiveCategory getPrimitiveCategory();

  Class<?> getPrimitiveWritableClass();

  Object getPrimitiveWritableObject(Object o);

  Class<?> getJavaPrimitiveClass();

  Object getPrimitiveJavaObject(Object o);

  Object copyObject(Object o);

  boolean preferWritable();

  int precision();

  int scale();
}
