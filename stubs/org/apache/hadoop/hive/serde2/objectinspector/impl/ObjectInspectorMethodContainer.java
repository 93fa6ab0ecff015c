/*
 * Stand-in for the engine's interface of this name, which Hive does not hold: what an inspector
 * of a primitive value offers, its primitive category. Every PrimitiveObjectInspector is one.
 */
package org.apache.hadoop.hive.serde2.objectinspector.impl;

import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;

public interface ObjectInspectorMethodContainer {
  PrimitiveCategory getPrimitiveCategory();
}
