package org.apache.hadoop.hive.ql.udf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDFBridge;
import org.apache.hadoop.hive.ql.udf.misc.CaesarCipher;
import org.apache.hadoop.hive.ql.udf.misc.Condition;
import org.apache.hadoop.hive.ql.udf.misc.Contains;
import org.apache.hadoop.hive.ql.udf.misc.DateFormat;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.junit.Test;

/** Calls each UDF the way Hive does: through GenericUDFBridge, initialize, then evaluate. */
public class UdfsTest {

  static String call(Class<? extends UDF> udf, Object... args) throws Exception {
    ObjectInspector[] inspectors = new ObjectInspector[args.length];
    GenericUDF.DeferredObject[] values = new GenericUDF.DeferredObject[args.length];
    for (int i = 0; i < args.length; i++) {
      inspectors[i] = args[i] instanceof Text
          ? PrimitiveObjectInspectorFactory.writableStringObjectInspector
          : args[i] instanceof IntWritable
              ? PrimitiveObjectInspectorFactory.writableIntObjectInspector
              : PrimitiveObjectInspectorFactory.writableLongObjectInspector;
      values[i] = new GenericUDF.DeferredJavaObject(args[i]);
    }
    GenericUDFBridge bridge = new GenericUDFBridge(udf.getSimpleName(), false, udf.getName());
    bridge.initialize(inspectors);
    Object result = bridge.evaluate(values);
    return result == null ? null : result.toString();
  }

  @Test
  public void checksumsAndHex() throws Exception {
    assertEquals("2743272264", call(Crc32UDF.class, new Text("ABC")));
    assertEquals("11", call(HexUDF.class, new LongWritable(17)));
    assertEquals("46616365626F6F6B", call(HexUDF.class, new Text("Facebook")));
  }

  @Test
  public void mathFunctions() throws Exception {
    assertEquals("180.0", call(DegreesUDF.class, new Text(String.valueOf(Math.PI))));
    assertEquals("2.718281828459045", call(EulerNumberUDF.class));
  }

  @Test
  public void dateFunctions() throws Exception {
    assertEquals("2001", call(FromUnixTimeUDF.class, new LongWritable(1000000000L), new Text("yyyy")));
    assertEquals("20110511", call(DateFormat.class, new Text("2011-05-11 12:05:11"), new Text("yyyyMMdd")));
    assertEquals("09:05", call(DateFormat.class, new Text("090511"), new Text("HH:mm"), new Text("HHmmss")));
    assertNull(call(DateFormat.class, new Text("not a date"), new Text("yyyy")));
    assertEquals("30", call(DayOfMonthUDF.class, new Text("2009-07-30 12:58:59")));
    assertEquals("4", call(DayOfWeekIsoUDF.class, new Text("2009-07-30")));
    assertEquals("7", call(DayOfWeekIsoUDF.class, new Text("2009-08-02")));
    assertEquals("12", call(HourUDF.class, new Text("2009-07-30 12:58:59")));
    assertEquals("12", call(HourUDF.class, new Text("12:58:59")));
  }

  @Test
  public void textFunctions() throws Exception {
    assertEquals("345def9012", call(CaesarCipher.class, new Text("012abc6789")));
    assertEquals("123BCD7890", call(CaesarCipher.class, new Text("012ABC6789"), new IntWritable(1)));
    assertEquals("true", call(Contains.class, new Text("This is the full text."), new Text("xyz OR the")));
    assertEquals("false", call(Contains.class, new Text("This is the full text."), new Text("xyz")));
    assertEquals("true", call(Condition.class, new Text("col"), new Text(">"), new LongWritable(1)));
  }
}
