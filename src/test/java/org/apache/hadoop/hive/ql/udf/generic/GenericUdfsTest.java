package org.apache.hadoop.hive.ql.udf.generic;

import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaBooleanObjectInspector;
import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaIntObjectInspector;
import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaStringObjectInspector;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.udf.generic.oracle.Lnnvl;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.junit.Test;

/** Calls each generic UDF the way Hive does: initialize on the argument inspectors, then evaluate. */
public class GenericUdfsTest {

  static String evaluate(GenericUDF udf, ObjectInspector[] inspectors, Object... values) throws Exception {
    udf.initialize(inspectors);
    GenericUDF.DeferredObject[] arguments = new GenericUDF.DeferredObject[values.length];
    for (int i = 0; i < values.length; i++) {
      arguments[i] = new GenericUDF.DeferredJavaObject(values[i]);
    }
    Object result = udf.evaluate(arguments);
    return result == null ? null : result.toString();
  }

  static UDFArgumentException initializeFails(ErrorMsg error, GenericUDF udf, ObjectInspector... inspectors) {
    try {
      udf.initialize(inspectors);
    } catch (UDFArgumentException e) {
      assertEquals(error, e.getCanonicalErrorMsg());
      return e;
    }
    throw new AssertionError("expected " + error);
  }

  @Test
  public void concatWsJoinsStringsAndListsSkippingNulls() throws Exception {
    ObjectInspector list = ObjectInspectorFactory.getStandardListObjectInspector(javaStringObjectInspector);
    ObjectInspector[] args = {javaStringObjectInspector, javaStringObjectInspector, javaStringObjectInspector, list};
    assertEquals("a-b-c", evaluate(new ConcatWsUdf(), args, "-", "a", null, Arrays.asList("b", "c")));
    assertEquals(null, evaluate(new ConcatWsUdf(), args, null, "a", "b", Arrays.asList()));
    initializeFails(ErrorMsg.ERROR_10631, new ConcatWsUdf(), javaStringObjectInspector);
    UDFArgumentException e = initializeFails(ErrorMsg.ERROR_10632, new ConcatWsUdf(), javaStringObjectInspector,
        javaIntObjectInspector);
    assertEquals(1, ((UDFArgumentTypeException) e).getArgumentId());
  }

  @Test
  public void lnnvlIsTrueUnlessTheConditionIsTrue() throws Exception {
    ObjectInspector[] args = {javaBooleanObjectInspector};
    assertEquals("false", evaluate(new Lnnvl(), args, true));
    assertEquals("true", evaluate(new Lnnvl(), args, false));
    assertEquals("true", evaluate(new Lnnvl(), args, (Object) null));
    initializeFails(ErrorMsg.ERROR_10619, new Lnnvl());
    initializeFails(ErrorMsg.ERROR_10620, new Lnnvl(), javaStringObjectInspector);
  }
}
