/*
 * Drives simple and table functions through the entry points Hive uses and checks their text
 * output. call wraps a plain UDF class in a GenericUDFBridge, builds one object inspector per
 * argument from the argument's runtime class, then initializes and evaluates once. rows runs a
 * table function through initialize, collector, process and close, and turns each forwarded row
 * into its Arrays.toString text. The tests compare those strings, and check that wrong argument
 * counts or unconvertible input fail with the expected canonical ErrorMsg.
 */
package org.apache.hadoop.hive.ql.udf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDAFSum;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDFConcat;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDTF;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDTFExplode;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDFBridge;
import org.apache.hadoop.hive.ql.udf.misc.CaesarCipher;
import org.apache.hadoop.hive.ql.udf.misc.Condition;
import org.apache.hadoop.hive.ql.udf.misc.Contains;
import org.apache.hadoop.hive.ql.udf.misc.DateFormat;
import org.apache.hadoop.hive.ql.udf.misc.ListUdfs;
import org.apache.hadoop.hive.ql.udf.ptf.Noop.NoopResolver;
import org.apache.hadoop.hive.ql.udf.replacedata.ReplaceDataUDTF;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.junit.Test;

/** Calls each UDF the way Hive does: through GenericUDFBridge, initialize, then evaluate. */
public class UdfsTest {

  /**
   * Returns the result's toString, or null when the function gives null, so tests compare plain
   * text whatever writable type comes back.
   */
  static String call(Class<? extends UDF> udf, Object... args) throws Exception {
    ObjectInspector[] inspectors = new ObjectInspector[args.length];
    GenericUDF.DeferredObject[] values = new GenericUDF.DeferredObject[args.length];
    for (int i = 0; i < args.length; i++) {
      // The inspector comes from the runtime class. Text maps to the writable string inspector and
      // IntWritable to the writable int one. Every other value, LongWritable included, gets the
      // writable long inspector, so only these three writable types are described correctly.
      inspectors[i] = args[i] instanceof Text
          ? PrimitiveObjectInspectorFactory.writableStringObjectInspector
          : args[i] instanceof IntWritable
              ? PrimitiveObjectInspectorFactory.writableIntObjectInspector
              : PrimitiveObjectInspectorFactory.writableLongObjectInspector;
      // The values are already computed, so each is wrapped as a DeferredJavaObject that hands the
      // object back.
      values[i] = new GenericUDF.DeferredJavaObject(args[i]);
    }
    // The bridge gets the simple class name as the function name, false for not being an operator,
    // and the full class name it loads.
    GenericUDFBridge bridge = new GenericUDFBridge(udf.getSimpleName(), false, udf.getName());
    // initialize has to run before evaluate, because the bridge matches an evaluate overload to
    // these inspectors there.
    bridge.initialize(inspectors);
    Object result = bridge.evaluate(values);
    return result == null ? null : result.toString();
  }

  /** Runs a table function as Hive does: initialize, process, close; one line per row. */
  public static List<String> rows(GenericUDTF udtf, ObjectInspector[] args, Object[] row) throws HiveException {
    final List<String> rows = new ArrayList<String>();
    udtf.initialize(args);
    // Each forwarded row arrives as an Object[], and its Arrays.toString form, such as "[7,
    // unknown]", is what the tests match.
    udtf.setCollector(r -> rows.add(Arrays.toString((Object[]) r)));
    udtf.process(row);
    // close runs before the list is returned, so rows forwarded while closing are collected too.
    udtf.close();
    return rows;
  }

  @Test
  public void udfsListsTheRegisteredFunctions() throws Exception {
    // No arguments are taken, so an empty inspector array and an empty row are passed. Each
    // expected row holds a name, a class name, a kind and a flag.
    List<String> rows = rows(new ListUdfs(), new ObjectInspector[0], new Object[0]);
    assertTrue(rows.contains("[concat, " + GenericUDFConcat.class.getName() + ", udf, true]"));
    assertTrue(rows.contains("[sum, " + GenericUDAFSum.class.getName() + ", udaf, true]"));
    assertTrue(rows.contains("[explode, " + GenericUDTFExplode.class.getName() + ", udtf, true]"));
    assertTrue(rows.contains("[noop, " + NoopResolver.class.getName() + ", unkown, true]"));
    try {
      // Two inspectors, even null ones, must be refused with NO_ARGUMENT_EXPECTED.
      new ListUdfs().initialize(new ObjectInspector[2]);
      fail();
    } catch (HiveException e) {
      assertEquals(ErrorMsg.NO_ARGUMENT_EXPECTED, e.getCanonicalErrorMsg());
    }
  }

  @Test
  public void replaceDataReplacesTheListedColumnsHoldingTheMarker() throws Exception {
    // A Text holding backslash N is the marker; the third case shows that it is matched by
    // content.
    Object marker = new Text("\\N");
    ObjectInspector names = ObjectInspectorFactory.getStandardConstantListObjectInspector(
        PrimitiveObjectInspectorFactory.writableStringObjectInspector, Arrays.asList(new Text("id"), new Text("name")));
    ObjectInspector list = ObjectInspectorFactory.getStandardListObjectInspector(
        PrimitiveObjectInspectorFactory.writableStringObjectInspector);
    // There are six inputs: an int column, a string column, a constant list of column names, two
    // string lists and the marker string. The row positions line up with these inspectors.
    ObjectInspector[] args = {PrimitiveObjectInspectorFactory.javaIntObjectInspector,
        PrimitiveObjectInspectorFactory.writableStringObjectInspector, names, list, list,
        PrimitiveObjectInspectorFactory.writableStringObjectInspector};
    List<Text> replaced = Arrays.asList(new Text("id"), new Text("name"));
    List<Text> values = Arrays.asList(new Text("0"), new Text("unknown"));
    // The id is 7 and the name equals the marker, so only the name takes its listed value
    // "unknown".
    assertEquals("[[7, unknown]]", rows(new ReplaceDataUDTF(), args,
        new Object[] {7, marker, replaced, replaced, values, marker}).toString());
    // Here the id holds the marker, so it takes the first listed value "0", and "ann" stays.
    assertEquals("[[0, ann]]", rows(new ReplaceDataUDTF(), args,
        new Object[] {marker, new Text("ann"), replaced, replaced, values, marker}).toString());
    // A value equal to the marker is replaced too.
    assertEquals("[[7, unknown]]", rows(new ReplaceDataUDTF(), args,
        new Object[] {7, new Text("\\N"), replaced, replaced, values, marker}).toString());
    // Four inspectors instead of six must fail at initialize.
    try {
      new ReplaceDataUDTF().initialize(new ObjectInspector[4]);
      fail();
    } catch (HiveException e) {
      assertEquals(ErrorMsg.UDTF_REPLACEMISSINGDATA_NUM, e.getCanonicalErrorMsg());
    }
    // A row that cannot be converted fails the query instead of going missing.
    args[1] = PrimitiveObjectInspectorFactory.javaHiveCharObjectInspector;
    // args[1] is changed in the shared array, which is why this case comes last. The row still
    // carries a Text where a char inspector is declared.
    try {
      rows(new ReplaceDataUDTF(), args, new Object[] {7, marker, replaced, replaced, values, marker});
      fail();
    } catch (HiveException e) {
      // The failure arrives as a HiveException whose cause carries ERROR_10401, so the cause is
      // unwrapped before comparing.
      assertEquals(ErrorMsg.ERROR_10401, ((HiveException) e.getCause()).getCanonicalErrorMsg());
    }
  }

  @Test
  public void checksumsAndHex() throws Exception {
    // The CRC-32 of the three bytes of "ABC" is 2743272264, printed unsigned.
    assertEquals("2743272264", call(Crc32UDF.class, new Text("ABC")));
    // 17 is 16 + 1, which is "11" in hexadecimal.
    assertEquals("11", call(HexUDF.class, new LongWritable(17)));
    // Each character becomes its ASCII code in two upper-case hex digits, for example F is 46, a
    // is 61 and o is 6F.
    assertEquals("46616365626F6F6B", call(HexUDF.class, new Text("Facebook")));
  }

  @Test
  public void mathFunctions() throws Exception {
    // Math.PI is passed as text. Pi radians is 180 degrees, printed as the double "180.0".
    assertEquals("180.0", call(DegreesUDF.class, new Text(String.valueOf(Math.PI))));
    assertEquals("2.718281828459045", call(EulerNumberUDF.class));
  }

  @Test
  public void dateFunctions() throws Exception {
    // Second 1000000000 after the epoch falls in 2001, so the "yyyy" pattern gives "2001".
    assertEquals("2001", call(FromUnixTimeUDF.class, new LongWritable(1000000000L), new Text("yyyy")));
    assertEquals("20110511", call(DateFormat.class, new Text("2011-05-11 12:05:11"), new Text("yyyyMMdd")));
    // The third argument is the input's own pattern, so "090511" is read as 09:05:11 and printed
    // as "09:05".
    assertEquals("09:05", call(DateFormat.class, new Text("090511"), new Text("HH:mm"), new Text("HHmmss")));
    // Unparsable text gives null rather than an exception.
    assertNull(call(DateFormat.class, new Text("not a date"), new Text("yyyy")));
    assertEquals("30", call(DayOfMonthUDF.class, new Text("2009-07-30 12:58:59")));
    assertEquals("day,dayofmonth", DayOfMonthUDF.class.getAnnotation(Description.class).name());
    // ISO weekdays run from Monday 1 to Sunday 7. This date is a Thursday, and the date on the
    // next line is a Sunday.
    assertEquals("4", call(DayOfWeekIsoUDF.class, new Text("2009-07-30")));
    assertEquals("7", call(DayOfWeekIsoUDF.class, new Text("2009-08-02")));
    assertEquals("12", call(HourUDF.class, new Text("2009-07-30 12:58:59")));
    assertEquals("12", call(HourUDF.class, new Text("12:58:59")));
  }

  @Test
  public void textFunctions() throws Exception {
    // The expected text moves each letter and digit three places, with digits wrapping: 7, 8 and 9
    // become 0, 1 and 2.
    assertEquals("345def9012", call(CaesarCipher.class, new Text("012abc6789")));
    // With a shift of 1, 9 wraps to 0, and upper-case letters stay upper case.
    assertEquals("123BCD7890", call(CaesarCipher.class, new Text("012ABC6789"), new IntWritable(1)));
    // "the" occurs in the text and "xyz" does not, so the OR of the two terms holds. The next
    // line, with only "xyz", gives false.
    assertEquals("true", call(Contains.class, new Text("This is the full text."), new Text("xyz OR the")));
    assertEquals("false", call(Contains.class, new Text("This is the full text."), new Text("xyz")));
    assertEquals("true", call(Condition.class, new Text("col"), new Text(">"), new LongWritable(1)));
  }
}
