/*
 * Implements an "is not null" test on one argument. initialize rejects any argument count other
 * than one and declares a writable boolean output. evaluate either sets and returns the reused
 * result writable for a single value, or builds a new BooleanWritable per row for a batch array.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import java.io.Serializable;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.exec.vector.VectorizedExpressions;
import org.apache.hadoop.hive.ql.exec.vector.expressions.IsNotNull;
import org.apache.hadoop.hive.ql.exec.vector.expressions.SelectColumnIsNotNull;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.BooleanWritable;

@Description(name = "isnotnull", value = "_FUNC_ a - Returns true if a is not NULL and false otherwise")
@VectorizedExpressions({IsNotNull.class, SelectColumnIsNotNull.class})
public class bp extends GenericUDF implements Serializable {

  // One reused instance is returned on every singleton call, so each call overwrites what the
  // previous caller received; it is transient, so it is left out of serialization.
  private transient BooleanWritable result = new BooleanWritable();

  @Override
  public ObjectInspector initialize(ObjectInspector[] arguments) throws UDFArgumentException {
    // Exactly one argument is accepted; zero or two arguments throw UDFArgumentLengthException.
    if (arguments.length != 1) {
      throw new UDFArgumentLengthException(ErrorMsg.ERROR_10489);
    }
    return PrimitiveObjectInspectorFactory.writableBooleanObjectInspector;
  }

  @Override
  public boolean isVectorModeReady() {
    return true;
  }

  @Override
  public Object evaluate(DeferredObject[] arguments) throws HiveException {
    // singleton mode
    if (arguments[0].isSingletonMode()) {
      Object obj = arguments[0].get();
      // Never returns null in this mode: a null input gives false, not null.
      result.set(obj != null);
      return result;
    } else { //batch mode
      Object[] objs = arguments[0].getArray();
      // A missing batch array is the only case that returns null.
      if (objs == null) {
        return null;
      }
      // This local array shadows the field, and each row gets its own BooleanWritable, so entries
      // are never shared between rows.
      BooleanWritable[] result = new BooleanWritable[objs.length];
      for (int i = 0; i < objs.length; i++) {
        result[i] = new BooleanWritable(objs[i] != null);
      }
      return result;
    }
  }

  @Override
  public String getDisplayString(String[] children) {
    // The check runs only when JVM assertions are enabled; otherwise extra children are silently
    // ignored.
    assert (children.length == 1);
    return children[0] + " is not null";
  }

}
