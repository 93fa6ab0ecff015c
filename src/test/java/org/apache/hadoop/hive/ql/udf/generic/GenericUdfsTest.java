/*
 * Checks generic functions through initialize and evaluate, both one row at a time and, for
 * functions that take batches, through DeferredObjects whose getArray holds a whole column.
 * evaluate initializes a function on given inspectors and wraps plain values. initializeFails
 * expects initialize to throw a UDFArgumentException with a given ErrorMsg and returns it for
 * further checks. Some tests attach a SessionState carrying a dialect or date settings, and the
 * @After method detaches it. Several tests reuse one instance across initialize calls, so the
 * result type is checked after each.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaBooleanObjectInspector;
import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaByteArrayObjectInspector;
import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaIntObjectInspector;
import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.javaStringObjectInspector;
import static org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory.writableBinaryObjectInspector;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.common.type.HiveChar;
import org.apache.hadoop.hive.common.type.HiveDecimal;
import org.apache.hadoop.hive.common.type.HiveTime;
import org.apache.hadoop.hive.common.type.HiveVarchar;
import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.apache.hadoop.hive.ql.udf.generic.c.u;
import org.apache.hadoop.hive.ql.udf.generic.c.v;
import org.apache.hadoop.hive.ql.udf.generic.c.w;
import org.apache.hadoop.hive.ql.udf.generic.oracle.Grouping;
import org.apache.hadoop.hive.ql.udf.generic.oracle.GroupingId;
import org.apache.hadoop.hive.ql.udf.generic.oracle.Lnnvl;
import org.apache.hadoop.hive.ql.udf.generic.oracle.TdIntToTime;
import org.apache.hadoop.hive.ql.udf.generic.oracle.TruncGenericUDF;
import org.apache.hadoop.hive.ql.udf.generic.oracle.ZeroIfNullGenericUDF;
import org.apache.hadoop.hive.ql.udf.misc.LogicalConcat;
import org.apache.hadoop.hive.serde2.io.HiveTimeWritable;
import org.apache.hadoop.hive.serde2.io.HiveVarchar2Writable;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.junit.After;
import org.junit.Test;

/** Calls each generic UDF the way Hive does: initialize on the argument inspectors, then evaluate. */
public class GenericUdfsTest {

  /**
   * Initializes first, since evaluate relies on the inspectors given there, then wraps each value
   * as a computed DeferredJavaObject. A null result stays null, and any other result becomes its
   * toString text.
   */
  static String evaluate(GenericUDF udf, ObjectInspector[] inspectors, Object... values) throws Exception {
    udf.initialize(inspectors);
    GenericUDF.DeferredObject[] arguments = new GenericUDF.DeferredObject[values.length];
    for (int i = 0; i < values.length; i++) {
      arguments[i] = new GenericUDF.DeferredJavaObject(values[i]);
    }
    Object result = udf.evaluate(arguments);
    return result == null ? null : result.toString();
  }

  /**
   * Only UDFArgumentException is caught. The exception is returned so a caller can check details
   * such as the argument index. If initialize returns normally, the test fails with an
   * AssertionError naming the expected error.
   */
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
    // The separator "-" joins "a" with the list elements "b" and "c". The null argument adds
    // nothing, not even a separator.
    assertEquals("a-b-c", evaluate(new ConcatWsUdf(), args, "-", "a", null, Arrays.asList("b", "c")));
    // A null separator gives null whatever the other arguments hold.
    assertEquals(null, evaluate(new ConcatWsUdf(), args, null, "a", "b", Arrays.asList()));
    initializeFails(ErrorMsg.ERROR_10631, new ConcatWsUdf(), javaStringObjectInspector);
    // The cast expects a UDFArgumentTypeException. Argument 1 is the int after the string.
    UDFArgumentException e = initializeFails(ErrorMsg.ERROR_10632, new ConcatWsUdf(), javaStringObjectInspector,
        javaIntObjectInspector);
    assertEquals(1, ((UDFArgumentTypeException) e).getArgumentId());
  }

  /** A batch of values, one a row, as the engine hands it to a function that takes batches. */
  static GenericUDF.DeferredObject batch(final Object... values) {
    // get returns null and isSingletonMode is false, so a function reading this object has to take
    // its values from getArray, one per row.
    return new GenericUDF.DeferredObject() {
      // The values are fixed, so prepare has nothing to do.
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
    // The (Object) cast passes one null argument instead of a null varargs array.
    assertEquals("false", evaluate(isNotNull, args, (Object) null));
    assertEquals("true", evaluate(isNotNull, args, 1));
    assertEquals(true, isNotNull.isVectorModeReady());
    // One batch of two rows, 1 and null, and the result is read as an Object[] with one entry per
    // row.
    assertEquals("[true, false]", Arrays.toString((Object[]) isNotNull.evaluate(
        new GenericUDF.DeferredObject[] {batch(1, null)})));
    // A fresh instance is used, with two int inspectors.
    initializeFails(ErrorMsg.ERROR_10489, new bp(), args[0], args[0]);
  }

  @Test
  public void db2CharPadsToTheGivenOrTheInputsLength() throws Exception {
    ObjectInspector five = PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(
        TypeInfoFactory.intTypeInfo, new IntWritable(5));
    // The constant 5 is read at initialize, so "ab" is padded with three spaces to five
    // characters.
    assertEquals("ab   ", evaluate(new Db2CharUdf(), new ObjectInspector[] {javaStringObjectInspector, five}, "ab", 5));
    ObjectInspector varchar3 = PrimitiveObjectInspectorFactory.getPrimitiveJavaObjectInspector(
        TypeInfoFactory.getVarcharTypeInfo(3));
    // HiveVarchar already cuts "abcd" to three characters. With no length argument, the varchar(3)
    // type sets the length.
    assertEquals("abc", evaluate(new Db2CharUdf(), new ObjectInspector[] {varchar3}, new HiveVarchar("abcd", 3)));
    assertEquals(null, evaluate(new Db2CharUdf(), new ObjectInspector[] {varchar3}, (Object) null));
    // A plain string with no length argument is expected to give 65535 characters, and only the
    // length is checked.
    assertEquals(65535, evaluate(new Db2CharUdf(), new ObjectInspector[] {javaStringObjectInspector}, "ab").length());
    // The failing cases each differ by one input: three arguments, a non-constant length, a list
    // input, and the lengths 70000 and 0.
    initializeFails(ErrorMsg.ERROR_10512, new Db2CharUdf(), five, five, five);
    initializeFails(ErrorMsg.ERROR_10513, new Db2CharUdf(), javaStringObjectInspector, javaIntObjectInspector);
    initializeFails(ErrorMsg.ERROR_10514, new Db2CharUdf(), ObjectInspectorFactory.getStandardListObjectInspector(five));
    initializeFails(ErrorMsg.LEN_ZERO_CHAR, new Db2CharUdf(), javaStringObjectInspector,
        PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(TypeInfoFactory.intTypeInfo,
            new IntWritable(70000)));
    initializeFails(ErrorMsg.LEN_ZERO_CHAR, new Db2CharUdf(), javaStringObjectInspector,
        PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(TypeInfoFactory.intTypeInfo,
            new IntWritable(0)));
  }

  private static void dialect(String dialect) {
    // A fresh HiveConf with hive.dialect set is attached as the current SessionState for this
    // thread.
    HiveConf conf = new HiveConf();
    conf.set("hive.dialect", dialect);
    SessionState.setCurrentSessionState(new SessionState(conf));
  }

  @After
  public void detachSession() {
    // Detaching after every test keeps one test's dialect or settings out of the next, in whatever
    // order JUnit runs them.
    SessionState.detachSession();
  }

  private static ObjectInspector charOf(int length) {
    return PrimitiveObjectInspectorFactory.getPrimitiveJavaObjectInspector(TypeInfoFactory.getCharTypeInfo(length));
  }

  @Test
  public void concatPicksTheResultTypeAndFollowsTheDialectOnNulls() throws Exception {
    ObjectInspector[] strings = {javaStringObjectInspector, javaStringObjectInspector, javaStringObjectInspector};
    // With no session dialect, a null argument is skipped, and only all nulls give null.
    assertEquals("ab", evaluate(new ConcatUdf(), strings, "a", null, "b"));
    assertEquals(null, evaluate(new ConcatUdf(), strings, null, null, null));
    dialect("db2");
    // Under db2, a single null makes the whole result null.
    assertEquals(null, evaluate(new ConcatUdf(), strings, "a", null, "b"));
    assertEquals("abc", evaluate(new ConcatUdf(), strings, "a", "b", "c"));

    // The same instance is initialized three times below, and resultInspector is read after each
    // to see the type initialize chose.
    ConcatUdf concat = new ConcatUdf();
    assertEquals("ab7", evaluate(concat, new ObjectInspector[] {charOf(2), javaIntObjectInspector}, new HiveChar("ab", 2), 7));
    // A char mixed with an int gives a varchar2 result, of size 13 here.
    assertEquals("varchar2(13)", concat.resultInspector.getTypeName());
    // The char(3) value "ab " loses its pad before joining, and the result is padded back to
    // char(6), giving "abcde ".
    assertEquals("abcde ", evaluate(concat, new ObjectInspector[] {charOf(3), charOf(3)}, new HiveChar("ab", 3),
        new HiveChar("cde", 3)));
    assertEquals("char(6)", concat.resultInspector.getTypeName());
    // 258 inputs of char(255) add up to 65790 characters, and the expected type is then string
    // instead of char.
    ObjectInspector[] chars = new ObjectInspector[258];
    Arrays.fill(chars, charOf(255));
    concat.initialize(chars);
    assertEquals("string", concat.resultInspector.getTypeName());
    ObjectInspector[] binaries = {javaByteArrayObjectInspector, javaByteArrayObjectInspector};
    // Binary inputs join their bytes, and the result prints as hex bytes, 'a' as 61 and 'b' as 62.
    assertEquals("61 62", evaluate(new ConcatUdf(), binaries, new byte[] {'a'}, new byte[] {'b'}));
    // The session is still db2 here; a null binary argument gives null.
    assertEquals(null, evaluate(new ConcatUdf(), binaries, new byte[] {'a'}, null));
    initializeFails(ErrorMsg.ERROR_10626, new ConcatUdf(), ObjectInspectorFactory.getStandardListObjectInspector(
        javaStringObjectInspector));
  }

  @Test
  public void logicalConcatJoinsRowsAndBatchesByDialect() throws Exception {
    LogicalConcat concat = new LogicalConcat();
    ObjectInspector[] strings = {javaStringObjectInspector, javaStringObjectInspector};
    // One row: the null second argument is skipped, which leaves "a".
    assertEquals("a", evaluate(concat, strings, "a", null));
    // Two batches of three rows are joined row by row: a with b, null with c, and null with null,
    // which stays null.
    assertEquals("[ab, c, null]", Arrays.toString((Object[]) concat.evaluate(new GenericUDF.DeferredObject[] {
        batch("a", null, null), batch("b", "c", null)})));
    // A batch whose array is null makes the whole result null rather than an array.
    assertEquals(null, concat.evaluate(new GenericUDF.DeferredObject[] {batch((Object[]) null), batch("b")}));
    assertEquals("a || b", concat.getDisplayString(new String[] {"a", "b"}));

    // TD holds for the rest of this test, and the same instance is re-initialized for each pair of
    // input types.
    dialect("td");
    concat.initialize(new ObjectInspector[] {charOf(2), charOf(2)});
    // Row one joins the padded "ab" with "c " to give "abc ". Row two has a null and gives null.
    assertEquals("[abc , null]", Arrays.toString((Object[]) concat.evaluate(new GenericUDF.DeferredObject[] {
        batch(new HiveChar("ab", 2), new HiveChar("x", 2)), batch(new HiveChar("c", 2), null)})));
    concat.initialize(new ObjectInspector[] {charOf(2), javaIntObjectInspector});
    Object[] varchar2 = (Object[]) concat.evaluate(new GenericUDF.DeferredObject[] {
        batch(new HiveChar("ab", 2)), batch(7)});
    assertEquals("ab7", varchar2[0].toString());
    // The varchar2 result carries the TD dialect it was built under.
    assertEquals(Dialect.TD, ((HiveVarchar2Writable) varchar2[0]).getDialect());
    concat.initialize(new ObjectInspector[] {writableBinaryObjectInspector, writableBinaryObjectInspector});
    // Row one joins the bytes to 61 62, and row two holds a null and gives null.
    assertEquals("[61 62, null]", Arrays.toString((Object[]) concat.evaluate(new GenericUDF.DeferredObject[] {
        batch(new BytesWritable(new byte[] {'a'}), new BytesWritable(new byte[] {'b'})),
        batch(new BytesWritable(new byte[] {'b'}), null)})));
    initializeFails(ErrorMsg.ERROR_10650, new LogicalConcat(), strings[0], strings[0], strings[0]);
  }

  @Test
  public void zeroIfNullGivesAZeroOfTheInputsNumericType() throws Exception {
    // A null int input gives the int zero, and a non-null value passes through.
    assertEquals("0", evaluate(new ZeroIfNullGenericUDF(), new ObjectInspector[] {javaIntObjectInspector}, (Object) null));
    assertEquals("5", evaluate(new ZeroIfNullGenericUDF(), new ObjectInspector[] {javaIntObjectInspector}, 5));
    ObjectInspector[] string = {javaStringObjectInspector};
    // A string input is expected back as a double: null gives 0.0 and "2.5" gives 2.5.
    assertEquals("0.0", evaluate(new ZeroIfNullGenericUDF(), string, (Object) null));
    assertEquals("2.5", evaluate(new ZeroIfNullGenericUDF(), string, "2.5"));
    ObjectInspector[] decimal = {PrimitiveObjectInspectorFactory.getPrimitiveJavaObjectInspector(
        TypeInfoFactory.getDecimalTypeInfo(5, 2))};
    // For decimal(5,2), the zero prints as "0".
    assertEquals("0", evaluate(new ZeroIfNullGenericUDF(), decimal, (Object) null));
    assertEquals("1.5", evaluate(new ZeroIfNullGenericUDF(), decimal, HiveDecimal.create("1.5")));
    // Two arguments, a list and a boolean each fail at initialize with their own ErrorMsg.
    initializeFails(ErrorMsg.ERROR_10590, new ZeroIfNullGenericUDF(), string[0], string[0]);
    initializeFails(ErrorMsg.ERROR_10401, new ZeroIfNullGenericUDF(),
        ObjectInspectorFactory.getStandardListObjectInspector(string[0]));
    initializeFails(ErrorMsg.INVALID_TYPE, new ZeroIfNullGenericUDF(), javaBooleanObjectInspector);
  }

  @Test
  public void groupingIdSetsABitForEachNullArgumentFirstHighest() throws Exception {
    ObjectInspector[] args = {javaIntObjectInspector, javaIntObjectInspector, javaIntObjectInspector};
    // Each null argument sets a bit, the first argument the highest: null, 1, null is binary 101,
    // which is 5.
    assertEquals("5", evaluate(new GroupingId(), args, null, 1, null));
    // With no nulls, no bit is set, so the result is 0.
    assertEquals("0", evaluate(new GroupingId(), args, 1, 2, 3));
  }

  @Test
  public void decodeReturnsTheResultOfTheFirstMatchOrTheDefault() throws Exception {
    // The constants after the first argument pair 0 with ACCOUNT and 1 with HR, and end with
    // NO-DEP.
    Object[] constants = {new IntWritable(0), new Text("ACCOUNT"), new IntWritable(1), new Text("HR"),
        new Text("NO-DEP")};
    ObjectInspector[] args = new ObjectInspector[6];
    args[0] = javaIntObjectInspector;
    for (int i = 1; i < args.length; i++) {
      // Each constant gets a constant inspector of string or int type, picked from its class.
      args[i] = PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(
          constants[i - 1] instanceof Text ? TypeInfoFactory.stringTypeInfo : TypeInfoFactory.intTypeInfo,
          constants[i - 1]);
    }
    u decode = new u();
    // initializeAndFoldConstants is called instead of initialize, so the constant inspectors are
    // folded.
    decode.initializeAndFoldConstants(args);
    // The row 5 matches neither constant and expects NO-DEP. The second row with 1 repeats an
    // evaluation on the same instance.
    for (Object[] row : new Object[][] {{0, "ACCOUNT"}, {1, "HR"}, {5, "NO-DEP"}, {1, "HR"}}) {
      GenericUDF.DeferredObject[] values = new GenericUDF.DeferredObject[6];
      values[0] = new GenericUDF.DeferredJavaObject(row[0]);
      for (int i = 1; i < values.length; i++) {
        // Every row passes the same constant objects again, matching the folded inspectors.
        values[i] = new GenericUDF.DeferredJavaObject(constants[i - 1]);
      }
      assertEquals(row[1], decode.evaluate(values).toString());
    }
    // The second argument is typed void, so it can only hold null.
    ObjectInspector[] odd = {javaStringObjectInspector, PrimitiveObjectInspectorFactory.javaVoidObjectInspector,
        javaStringObjectInspector};
    // A null or an empty first argument expects "none", while "x" expects null.
    assertEquals("none", evaluate(new u(), odd, null, null, "none"));
    assertEquals("none", evaluate(new u(), odd, "", null, "none"));
    assertEquals(null, evaluate(new u(), odd, "x", null, "none"));
    ObjectInspector list = ObjectInspectorFactory.getStandardListObjectInspector(javaIntObjectInspector);
    // Each failure uses a new instance. The argument counts and the list positions differ for each
    // expected ErrorMsg.
    initializeFails(ErrorMsg.ERROR_10609, new u(), javaIntObjectInspector, javaIntObjectInspector);
    initializeFails(ErrorMsg.ERROR_10610, new u(), PrimitiveObjectInspectorFactory.javaVoidObjectInspector, javaIntObjectInspector, javaIntObjectInspector);
    initializeFails(ErrorMsg.ERROR_10593, new u(), javaIntObjectInspector, list, javaIntObjectInspector);
    initializeFails(ErrorMsg.ERROR_10594, new u(), javaIntObjectInspector, javaIntObjectInspector,
        javaIntObjectInspector, javaIntObjectInspector, list);
  }

  @Test
  public void instrFindsTheNthOccurrenceForwardsOrBackwards() throws Exception {
    ObjectInspector[] args = {javaStringObjectInspector, javaStringObjectInspector, javaIntObjectInspector,
        javaIntObjectInspector};
    // Every case runs on both instances, and one instance is reused across the evaluate and
    // initializeFails calls.
    for (GenericUDF instr : new GenericUDF[] {new v(), new w()}) {
      // Positions count from 1, and "boo" starts at the fifth character of "Facebook".
      assertEquals("5", evaluate(instr, Arrays.copyOf(args, 2), "Facebook", "boo"));
      // "OR" occurs at 2, 5 and 14 in "CORPORATE FLOOR". From position 3, the second match is at
      // 14.
      assertEquals("14", evaluate(instr, args, "CORPORATE FLOOR", "OR", 3, 2));
      // The expected 2 fits counting -3 from the end, which is position 13, and searching
      // backwards, where the matches met are 5 and then 2.
      assertEquals("2", evaluate(instr, args, "CORPORATE FLOOR", "OR", -3, 2));
      // From position 3 there are only two matches, so asking for a third gives 0.
      assertEquals("0", evaluate(instr, args, "CORPORATE FLOOR", "OR", 3, 3));
      assertEquals("0", evaluate(instr, args, "CORPORATE FLOOR", "OR", 0, 1));
      // A null in the first, third or fourth place gives null.
      assertEquals(null, evaluate(instr, args, null, "OR", 1, 1));
      assertEquals(null, evaluate(instr, args, "CORPORATE FLOOR", "OR", null, 1));
      assertEquals(null, evaluate(instr, args, "CORPORATE FLOOR", "OR", 3, null));
      initializeFails(ErrorMsg.ERROR_10597, instr, javaStringObjectInspector);
      // The other failures are a non-string first argument and a long third argument.
      initializeFails(ErrorMsg.ERROR_10598, instr, javaIntObjectInspector, javaStringObjectInspector);
      initializeFails(ErrorMsg.ERROR_10599, instr, javaStringObjectInspector, javaStringObjectInspector,
          PrimitiveObjectInspectorFactory.javaLongObjectInspector);
    }
    // v counts characters, w bytes.
    assertEquals("3", evaluate(new v(), Arrays.copyOf(args, 2), "\u00e4bc", "c"));
    // "ä" takes two bytes in UTF-8, so "c" is the third character but starts at the fourth byte.
    assertEquals("4", evaluate(new w(), Arrays.copyOf(args, 2), "\u00e4bc", "c"));
  }

  @Test
  public void truncCutsDatesToAUnitAndNumbersToDigits() throws Exception {
    // byMonth passes the unit as the constant "MM", while byFormat passes it as a plain string
    // with each row.
    ObjectInspector month = PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(
        TypeInfoFactory.stringTypeInfo, new Text("MM"));
    ObjectInspector[] byMonth = {javaStringObjectInspector, month};
    ObjectInspector[] byFormat = {javaStringObjectInspector, javaStringObjectInspector};
    // MM gives the first day of the month and drops the time.
    assertEquals("2011-08-01", evaluate(new TruncGenericUDF(), byMonth, "2011-08-02 01:01:01", "MM"));
    // hh keeps the date and the hour, and zeroes the minutes and seconds.
    assertEquals("2011-08-02 13:00:00", evaluate(new TruncGenericUDF(), byFormat, "2011-08-02 13:45:10", "hh"));
    // With one argument, only the date part is kept, whether or not the input has a time.
    assertEquals("2011-08-02", evaluate(new TruncGenericUDF(), new ObjectInspector[] {javaStringObjectInspector},
        "2011-08-02"));
    assertEquals("2011-08-02", evaluate(new TruncGenericUDF(), new ObjectInspector[] {javaStringObjectInspector},
        "2011-08-02 01:01:01"));
    // A date-only row does not change how a later date-time row is read.
    TruncGenericUDF mixed = new TruncGenericUDF();
    assertEquals("2011-08-02 00:00:00", evaluate(mixed, byFormat, "2011-08-02", "hh"));
    assertEquals("2011-08-02 13:00:00", evaluate(mixed, byFormat, "2011-08-02 13:45:10", "hh"));
    // DAY goes back to the first day of the week, a Monday where weeks start on Monday.
    Locale locale = Locale.getDefault();
    // Locale.setDefault is JVM-wide, so the old default is restored in finally even if the
    // assertion fails.
    Locale.setDefault(Locale.GERMANY);
    try {
      // 2011-08-04 is a Thursday, and the Monday of that week is 2011-08-01.
      assertEquals("2011-08-01", evaluate(new TruncGenericUDF(), byFormat, "2011-08-04", "DAY"));
    } finally {
      Locale.setDefault(locale);
    }
    // An unknown unit and an unparsable date both give null.
    assertEquals(null, evaluate(new TruncGenericUDF(), byFormat, "2011-08-02", "XX"));
    assertEquals(null, evaluate(new TruncGenericUDF(), byFormat, "not a date", "MM"));
    ObjectInspector[] numbers = {PrimitiveObjectInspectorFactory.javaDoubleObjectInspector, javaIntObjectInspector};
    // Numbers are cut toward zero to the given digits: -123.456 gives -123.4, not -123.5.
    assertEquals("123.4", evaluate(new TruncGenericUDF(), numbers, 123.456, 1));
    assertEquals("-123.4", evaluate(new TruncGenericUDF(), numbers, -123.456, 1));
    // A single integer argument comes back unchanged.
    assertEquals("128", evaluate(new TruncGenericUDF(), new ObjectInspector[] {javaIntObjectInspector}, 128));
    assertEquals(null, evaluate(new TruncGenericUDF(), numbers, null, 1));

    // This session stays attached until the @After method detaches it.
    HiveConf conf = new HiveConf();
    conf.setBoolean("hive.support.english.date.format", true);
    SessionState.setCurrentSessionState(new SessionState(conf));
    // With the English date setting, text such as "02-Aug-2011" is accepted.
    assertEquals("2011-08-01", evaluate(new TruncGenericUDF(), byMonth, "02-Aug-2011", "MM"));
    // The flag is set on the same conf object the session was built from, and a new instance is
    // made after it. That instance is expected to read "Aug 2, 2011 10:00:00" and to return the
    // writable date inspector from initialize.
    conf.setBoolean("hive.enable.udf.v2", true);
    TruncGenericUDF trunc = new TruncGenericUDF();
    assertEquals("2011-08-01", evaluate(trunc, byMonth, "Aug 2, 2011 10:00:00", "MM"));
    assertEquals(PrimitiveObjectInspectorFactory.writableDateObjectInspector, trunc.initialize(byMonth));

    // Each failure differs by its inputs: none, three, a list, a string with an int, a boolean
    // with an int, and a boolean alone.
    initializeFails(ErrorMsg.ERROR_10611, new TruncGenericUDF());
    initializeFails(ErrorMsg.ERROR_10612, new TruncGenericUDF(), month, month, month);
    initializeFails(ErrorMsg.ERROR_10518, new TruncGenericUDF(), ObjectInspectorFactory.getStandardListObjectInspector(month));
    initializeFails(ErrorMsg.ERROR_10613, new TruncGenericUDF(), javaStringObjectInspector, javaIntObjectInspector);
    initializeFails(ErrorMsg.ERROR_10614, new TruncGenericUDF(), javaBooleanObjectInspector, javaIntObjectInspector);
    initializeFails(ErrorMsg.ERROR_10451, new TruncGenericUDF(), javaBooleanObjectInspector);
  }

  @Test
  public void tdIntToTimeReadsHhmmssDigits() throws Exception {
    ObjectInspector[] args = {PrimitiveObjectInspectorFactory.writableIntObjectInspector};
    // The six digits split as hh mm ss, so 123456 gives 12:34:56.
    assertEquals("12:34:56", evaluate(new TdIntToTime(), args, new IntWritable(123456)));
    // Hours are not wrapped at 24: 250000 gives 25:00:00.
    assertEquals("25:00:00", evaluate(new TdIntToTime(), args, new IntWritable(250000)));
    assertEquals(null, evaluate(new TdIntToTime(), args, (Object) null));
    // initialize returns the writable time inspector, which describes the result.
    assertEquals(PrimitiveObjectInspectorFactory.writableTimeObjectInspector, new TdIntToTime().initialize(args));
    initializeFails(ErrorMsg.ERROR_10580, new TdIntToTime());
    initializeFails(ErrorMsg.ERROR_10591, new TdIntToTime(), javaStringObjectInspector);
  }

  @Test
  public void groupingReadsTheExpressionsBitOfTheGroupingSetFlags() throws Exception {
    // The value is null; getEval and getGroupingFuncIndex are overridden, and the index text "5"
    // is what evaluate reads.
    GenericUDF.DeferredObject key = new GenericUDF.DeferredJavaObject(null) {
      public org.apache.hadoop.hive.ql.exec.x getEval() {
        return new org.apache.hadoop.hive.ql.exec.v();
      }

      public Object getGroupingFuncIndex() {
        return "5";
      }
    };
    Grouping grouping = new Grouping();
    // One argument is accepted here, while two are refused on the last line.
    grouping.initialize(new ObjectInspector[] {javaIntObjectInspector});
    try {
      // groupingIndex has not been set yet, so evaluate must fail with UNEXPECTED_GROUPING_PARAM.
      grouping.evaluate(new GenericUDF.DeferredObject[] {key});
      fail("no position of the expression yet");
    } catch (HiveException e) {
      assertEquals(ErrorMsg.UNEXPECTED_GROUPING_PARAM, e.getCanonicalErrorMsg());
    }
    // The engine's plan gives the expression's position among the grouping keys.
    java.lang.reflect.Field position = Grouping.class.getDeclaredField("groupingIndex");
    position.setAccessible(true);
    position.setInt(grouping, 1);
    // With the same flags "5", position 1 gives 1 and position 0 gives 0.
    assertEquals("1", grouping.evaluate(new GenericUDF.DeferredObject[] {key}).toString());
    position.setInt(grouping, 0);
    assertEquals("0", grouping.evaluate(new GenericUDF.DeferredObject[] {key}).toString());
    try {
      // A plain DeferredJavaObject lacks those overrides and is refused even with a position set.
      grouping.evaluate(new GenericUDF.DeferredObject[] {new GenericUDF.DeferredJavaObject(1)});
      fail("not a grouping expression");
    } catch (HiveException e) {
      assertEquals(ErrorMsg.UNEXPECTED_GROUPING_PARAM, e.getCanonicalErrorMsg());
    }
    initializeFails(ErrorMsg.UNEXPECTED_GROUPING_PARAM, new Grouping(), javaIntObjectInspector, javaIntObjectInspector);
  }

  private static String rows(GenericUDF udf, Object[] left, Object[] right) throws HiveException {
    // Each operand comes as one batch, and the Object[] result, one entry per row, is printed with
    // Arrays.toString.
    return Arrays.toString((Object[]) udf.evaluate(new GenericUDF.DeferredObject[] {batch(left), batch(right)}));
  }

  @Test
  public void equalComparesByTypeOnRowsBatchesAndConstants() throws Exception {
    ObjectInspector[] ints = {javaIntObjectInspector, javaIntObjectInspector};
    assertEquals("true", evaluate(new bd(), ints, 1, 1));
    assertEquals("false", evaluate(new bd(), ints, 1, 2));
    // A null operand is expected to give null, not false.
    assertEquals(null, evaluate(new bd(), ints, 1, null));
    // Case counts: "A" and "a" are expected to differ.
    assertEquals("false", evaluate(new bd(), new ObjectInspector[] {javaStringObjectInspector, javaStringObjectInspector},
        "A", "a"));
    ObjectInspector[] mixed = {javaIntObjectInspector, PrimitiveObjectInspectorFactory.javaDoubleObjectInspector};
    // An int and a double are expected equal by value, so 1 matches 1.0.
    assertEquals("true", evaluate(new bd(), mixed, 1, 1.0));
    ObjectInspector[] times = {PrimitiveObjectInspectorFactory.writableTimeObjectInspector,
        PrimitiveObjectInspectorFactory.writableTimeObjectInspector};
    // (0, 62, 3) carries 62 minutes, which is one hour and two minutes, the same time of day as
    // (1, 2, 3).
    assertEquals("true", evaluate(new bd(), times, new HiveTimeWritable(new HiveTime(1, 2, 3)),
        new HiveTimeWritable(new HiveTime(0, 62, 3))));
    ObjectInspector decimal = PrimitiveObjectInspectorFactory.getPrimitiveJavaObjectInspector(
        TypeInfoFactory.getDecimalTypeInfo(5, 2));
    // Decimals are expected to match by value, so 1.50 equals 1.5.
    assertEquals("true", evaluate(new bd(), new ObjectInspector[] {decimal, decimal}, HiveDecimal.create("1.50"),
        HiveDecimal.create("1.5")));

    bd equal = new bd();
    // This instance is re-initialized below for ints, mixed numbers and constants, and each
    // initialize sets the types the batches are read with.
    equal.initialize(ints);
    // Rows pair up by index: 1 with 1 gives true, 2 with 3 false, and null with 4 null.
    assertEquals("[true, false, null]", rows(equal, new Object[] {1, 2, null}, new Object[] {1, 3, 4}));
    equal.initialize(mixed);
    assertEquals("[true, false]", rows(equal, new Object[] {1, 2}, new Object[] {1.0, 2.5}));

    // With a constant operand its value is cached from the first row.
    IntWritable five = new IntWritable(5);
    ObjectInspector constant = PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(
        TypeInfoFactory.intTypeInfo, five);
    // The second inspector is a constant holding five, and each row passes that same writable.
    equal.initializeAndFoldConstants(new ObjectInspector[] {javaIntObjectInspector, constant});
    assertEquals("true", equal.evaluate(deferred(5, five)).toString());
    assertEquals("false", equal.evaluate(deferred(6, five)).toString());
    // In batch form, every right-hand entry is also the constant.
    assertEquals("[false, true]", rows(equal, new Object[] {4, 5}, new Object[] {five, five}));
    // Folding again with a double on the left and the int constant: 5.0 matches and 5.5 does not.
    equal.initializeAndFoldConstants(new ObjectInspector[] {PrimitiveObjectInspectorFactory.javaDoubleObjectInspector,
        constant});
    assertEquals("true", equal.evaluate(deferred(5.0, five)).toString());
    assertEquals("false", equal.evaluate(deferred(5.5, five)).toString());
  }

  private static GenericUDF.DeferredObject[] deferred(Object... values) {
    // Wraps each value as a DeferredJavaObject, for direct evaluate calls on an instance that was
    // initialized earlier.
    GenericUDF.DeferredObject[] deferred = new GenericUDF.DeferredObject[values.length];
    for (int i = 0; i < values.length; i++) {
      deferred[i] = new GenericUDF.DeferredJavaObject(values[i]);
    }
    return deferred;
  }

  @Test
  public void nullSafeEqualAndNotEqual() throws Exception {
    ObjectInspector[] ints = {javaIntObjectInspector, javaIntObjectInspector};
    // Two nulls expect true, and a null with a value expects false rather than null.
    assertEquals("true", evaluate(new be(), ints, null, null));
    assertEquals("false", evaluate(new be(), ints, null, 1));
    assertEquals("true", evaluate(new be(), ints, 3, 3));
    be nullSafe = new be();
    nullSafe.initialize(ints);
    // The batch rows are null with null, null with 3, and 3 with 3.
    assertEquals("[true, false, true]", rows(nullSafe, new Object[] {null, null, 3}, new Object[] {null, 3, 3}));

    assertEquals("true", evaluate(new bo(), ints, 1, 2));
    assertEquals("false", evaluate(new bo(), ints, 1, 1));
    // Here a null operand expects null.
    assertEquals(null, evaluate(new bo(), ints, null, 1));
    bo notEqual = new bo();
    notEqual.initialize(new ObjectInspector[] {javaIntObjectInspector, PrimitiveObjectInspectorFactory.javaDoubleObjectInspector});
    // Mixed int and double: 1 and 1.5 differ.
    assertEquals("true", notEqual.evaluate(deferred(1, 1.5)).toString());
    assertEquals("[false, true]", rows(notEqual, new Object[] {1, 2}, new Object[] {1.0, 2.5}));
  }

  @Test
  public void countDistinctHllEstimatesFromASketchOrReadsTheStoredCount() throws Exception {
    ObjectInspector[] binary = {PrimitiveObjectInspectorFactory.writableBinaryObjectInspector};
    // Precision 4: 16 registers, three of them set, so linear counting gives 16 ln(16/13).
    ByteBuffer sketch = ByteBuffer.allocate(4 + 16).putFloat(4f).put(new byte[] {1, 0, 2, 0, 0, 1});
    assertEquals("3", evaluate(new CountDistinctHllUdf(), binary, new BytesWritable(sketch.array())));
    // A reused writable: only its first 10 bytes are the sketch.
    byte[] reused = Arrays.copyOf(sketch.array(), 20);
    Arrays.fill(reused, 10, 20, (byte) 9);
    assertEquals("3", evaluate(new CountDistinctHllUdf(), binary, new BytesWritable(reused, 10)));
    // Precision 10 gives 1024 registers after the float, all set to 10.
    byte[] full = new byte[4 + 1024];
    ByteBuffer.wrap(full).putFloat(10f);
    Arrays.fill(full, 4, full.length, (byte) 10);
    // No register is zero, and each one adds 2^-10, so the sum over 1024 registers is 1. The
    // estimate is then alpha times 1024 squared, where alpha is 0.7213 / (1 + 1.079 / 1024).
    assertEquals(String.valueOf(Math.round(0.7213 / (1 + 1.079 / 1024) * 1024 * 1024)),
        evaluate(new CountDistinctHllUdf(), binary, new BytesWritable(full)));
    // A null sketch gives 0.
    assertEquals("0", evaluate(new CountDistinctHllUdf(), binary, (Object) null));

    ObjectInspector struct = ObjectInspectorFactory.getStandardStructObjectInspector(Arrays.asList("ndv", "raw"),
        Arrays.<ObjectInspector>asList(PrimitiveObjectInspectorFactory.javaLongObjectInspector, binary[0]));
    // A struct with a stored count of 42 and a null raw field gives 42.
    assertEquals("42", evaluate(new CountDistinctHllUdf(), new ObjectInspector[] {struct}, Arrays.asList(42L, null)));
    // Two arguments, a list and a string each fail.
    initializeFails(ErrorMsg.ERROR_10482, new CountDistinctHllUdf(), binary[0], binary[0]);
    initializeFails(ErrorMsg.ERROR_10455, new CountDistinctHllUdf(), ObjectInspectorFactory.getStandardListObjectInspector(
        binary[0]));
    initializeFails(ErrorMsg.ERROR_10455, new CountDistinctHllUdf(), javaStringObjectInspector);
  }

  @Test
  public void lnnvlIsTrueUnlessTheConditionIsTrue() throws Exception {
    ObjectInspector[] args = {javaBooleanObjectInspector};
    // Only a true condition gives false; false and null both give true.
    assertEquals("false", evaluate(new Lnnvl(), args, true));
    assertEquals("true", evaluate(new Lnnvl(), args, false));
    assertEquals("true", evaluate(new Lnnvl(), args, (Object) null));
    // No argument and a string argument each fail.
    initializeFails(ErrorMsg.ERROR_10619, new Lnnvl());
    initializeFails(ErrorMsg.ERROR_10620, new Lnnvl(), javaStringObjectInspector);
  }
}
