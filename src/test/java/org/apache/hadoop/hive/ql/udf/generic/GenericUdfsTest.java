package org.apache.hadoop.hive.ql.udf.generic;

import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaBooleanObjectInspector;
import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaIntObjectInspector;
import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaStringObjectInspector;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.apache.hadoop.hive.common.type.HiveVarchar;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.udf.generic.oracle.Lnnvl;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.hadoop.io.IntWritable;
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

  /** A batch of values, one a row, as the engine hands it to a function that takes batches. */
  static GenericUDF.DeferredObject batch(final Object... values) {
    return new GenericUDF.DeferredObject() {
      public void prepare(int version) {}
      public Object get() {
        return null;
      }
      public boolean isSingletonMode() {
        return false;
      }
      public Object[] getArray() {
        return values;
      }
    };
  }

  @Test
  public void isNotNullTakesRowsAndBatches() throws Exception {
    bp isNotNull = new bp();
    ObjectInspector[] args = {javaIntObjectInspector};
    assertEquals("false", evaluate(isNotNull, args, (Object) null));
    assertEquals("true", evaluate(isNotNull, args, 1));
    assertEquals(true, isNotNull.isVectorModeReady());
    assertEquals("[true, false]", Arrays.toString((Object[]) isNotNull.evaluate(
        new GenericUDF.DeferredObject[] {batch(1, null)})));
    initializeFails(ErrorMsg.ERROR_10489, new bp(), args[0], args[0]);
  }

  @Test
  public void db2CharPadsToTheGivenOrTheInputsLength() throws Exception {
    ObjectInspector five = PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(
        TypeInfoFactory.intTypeInfo, new IntWritable(5));
    assertEquals("ab   ", evaluate(new Db2CharUdf(), new ObjectInspector[] {javaStringObjectInspector, five}, "ab", 5));
    ObjectInspector varchar3 = PrimitiveObjectInspectorFactory.getPrimitiveJavaObjectInspector(
        TypeInfoFactory.getVarcharTypeInfo(3));
    assertEquals("abc", evaluate(new Db2CharUdf(), new ObjectInspector[] {varchar3}, new HiveVarchar("abcd", 3)));
    assertEquals(null, evaluate(new Db2CharUdf(), new ObjectInspector[] {varchar3}, (Object) null));
    initializeFails(ErrorMsg.ERROR_10512, new Db2CharUdf(), five, five, five);
    initializeFails(ErrorMsg.ERROR_10513, new Db2CharUdf(), javaStringObjectInspector, javaIntObjectInspector);
    initializeFails(ErrorMsg.ERROR_10514, new Db2CharUdf(), ObjectInspectorFactory.getStandardListObjectInspector(five));
    initializeFails(ErrorMsg.LEN_ZERO_CHAR, new Db2CharUdf(), javaStringObjectInspector,
        PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(TypeInfoFactory.intTypeInfo,
            new IntWritable(70000)));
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
