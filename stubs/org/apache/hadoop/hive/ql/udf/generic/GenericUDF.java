/*
 * Stand-in for the engine's GenericUDF, which takes the place of Hive's class of that name. It
 * keeps every member of Hive 2.3's GenericUDF, which Hive's own functions call, and adds what the
 * engine's functions use: the session's dialect (getDialect) and date settings, whether a function
 * takes whole batches (isVectorModeReady), and on DeferredObject whether it holds one row
 * (isSingletonMode) or a batch of values (getArray), and where the engine's operators hand them
 * in, the argument's evaluator (getEval) and the row's grouping set flags (getGroupingFuncIndex).
 * Hive hands in one row at a time, so a DeferredObject is in singleton mode unless it says
 * otherwise. It also keeps which arguments are constants, as initializeAndFoldConstants sees them,
 * with a cache of their values that the functions fill (initConstant sets it up on the first row).
 */
package org.apache.hadoop.hive.ql.udf.generic;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Date;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.ql.exec.FunctionRegistry;
import org.apache.hadoop.hive.ql.exec.MapredContext;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.exec.x;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.apache.hadoop.hive.ql.syscall.session.Session;
import org.apache.hadoop.hive.ql.udf.UDFType;
import org.apache.hadoop.hive.serde2.io.ByteWritable;
import org.apache.hadoop.hive.serde2.io.DateWritable;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.hive.serde2.io.ShortWritable;
import org.apache.hadoop.hive.serde2.io.TimestampWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ConstantObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters.Converter;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorUtils;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils.PrimitiveGrouping;
import org.apache.hadoop.io.BooleanWritable;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hive.common.util.DateUtils;

@UDFType(deterministic = true)
public abstract class GenericUDF implements Closeable {

  private static final String[] ORDINAL_SUFFIXES = {"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};

  /** An argument whose value is computed only when asked for. */
  public static interface DeferredObject {
    void prepare(int version) throws HiveException;

    Object get() throws HiveException;

    /** True when the argument holds one row; false when it holds a batch (getArray). */
    default boolean isSingletonMode() {
      return true;
    }

    /** The batch of values, one a row; none in singleton mode. */
    default Object[] getArray() throws HiveException {
      return null;
    }

    /** The evaluator of the argument's expression, where the engine's operator hands it in. */
    default x getEval() {
      return null;
    }

    /** The grouping set flags of the row, where a group-by operator hands them in. */
    default Object getGroupingFuncIndex() {
      return null;
    }
  }

  /** An argument whose value is already known. */
  public static class DeferredJavaObject implements DeferredObject {
    private final Object value;

    public DeferredJavaObject(Object value) {
      this.value = value;
    }

    @Override
    public void prepare(int version) throws HiveException {
    }

    @Override
    public Object get() throws HiveException {
      return value;
    }
  }

  /** Which arguments are constants; the functions cache their values in constantObjects. */
  protected transient boolean[] isConstantObjects;
  protected transient Object[] constantObjects;
  protected transient boolean hasConstantObjectAsArguments;
  protected transient boolean hasInitConstantObject;

  public GenericUDF() {
  }

  public abstract ObjectInspector initialize(ObjectInspector[] arguments) throws UDFArgumentException;

  public void configure(MapredContext context) {
  }

  /** Initializes, and folds the call into a constant when every argument is one. */
  public ObjectInspector initializeAndFoldConstants(ObjectInspector[] arguments) throws UDFArgumentException {
    // Unlike Hive 2.3's initializeAndFoldConstants, which sets no fields before folding, this stub
    // first records each argument's constant flag before initialize runs, and clears
    // hasInitConstantObject. As a result, the next initConstant call builds a new cache sized to
    // these arguments instead of keeping one from an earlier initialization.
    isConstantObjects = new boolean[arguments.length];
    for (int i = 0; i < arguments.length; i++) {
      isConstantObjects[i] = ObjectInspectorUtils.isConstantObjectInspector(arguments[i]);
    }
    hasInitConstantObject = false;
    ObjectInspector oi = initialize(arguments);
    if (getRequiredFiles() != null || getRequiredJars() != null) {
      return oi;
    }
    for (ObjectInspector argument : arguments) {
      if (!ObjectInspectorUtils.isConstantObjectInspector(argument)) {
        return oi;
      }
    }
    if (ObjectInspectorUtils.isConstantObjectInspector(oi) || !FunctionRegistry.isDeterministic(this)
        || FunctionRegistry.isStateful(this) || !ObjectInspectorUtils.supportsConstantObjectInspector(oi)) {
      return oi;
    }
    DeferredObject[] values = new DeferredObject[arguments.length];
    for (int i = 0; i < arguments.length; i++) {
      values[i] = new DeferredJavaObject(((ConstantObjectInspector) arguments[i]).getWritableConstantValue());
    }
    try {
      return ObjectInspectorUtils.getConstantObjectInspector(oi, evaluate(values));
    } catch (HiveException e) {
      throw new UDFArgumentException(e);
    }
  }

  public String[] getRequiredJars() {
    return null;
  }

  public String[] getRequiredFiles() {
    return null;
  }

  public abstract Object evaluate(DeferredObject[] arguments) throws HiveException;

  public abstract String getDisplayString(String[] children);

  @Override
  public void close() throws IOException {
  }

  public GenericUDF flip() {
    return this;
  }

  public GenericUDF negative() {
    throw new UnsupportedOperationException("Negative function doesn't exist for " + getFuncName());
  }

  public String getUdfName() {
    return getClass().getName();
  }

  public void copyToNewInstance(Object newInstance) throws UDFArgumentException {
    if (getClass() != newInstance.getClass()) {
      throw new UDFArgumentException("Invalid copy between " + getClass().getName() + " and "
          + newInstance.getClass().getName());
    }
  }

  /**
   * Sets up, once, the constant flags (none when initializeAndFoldConstants was not called) and an
   * empty cache of constant values.
   */
  protected void initConstant(DeferredObject[] arguments) {
    if (hasInitConstantObject) {
      return;
    }
    if (isConstantObjects == null || isConstantObjects.length != arguments.length) {
      isConstantObjects = new boolean[arguments.length];
    }
    constantObjects = new Object[arguments.length];
    hasConstantObjectAsArguments = false;
    for (boolean constant : isConstantObjects) {
      hasConstantObjectAsArguments |= constant;
    }
    hasInitConstantObject = true;
  }

  /** The session's SQL dialect. */
  public Dialect getDialect() {
    return Session.dialect();
  }

  /** Whether date functions give DATE values rather than text: the session's hive.enable.udf.v2. */
  public boolean isEnableUDFV2() {
    return setting("hive.enable.udf.v2");
  }

  /** Whether dates written in English are read: the session's hive.support.english.date.format. */
  public boolean isSprtEnglishDateFmt() {
    return setting("hive.support.english.date.format");
  }

  private static boolean setting(String name) {
    SessionState ss = SessionState.get();
    return ss != null && ss.getConf().getBoolean(name, false);
  }

  /** Whether evaluate takes batches (DeferredObject.getArray) as well as single rows. */
  public boolean isVectorModeReady() {
    return false;
  }

  protected String getStandardDisplayString(String name, String[] children) {
    return getStandardDisplayString(name, children, ", ");
  }

  protected String getStandardDisplayString(String name, String[] children, String delim) {
    StringBuilder sb = new StringBuilder(name).append("(");
    for (int i = 0; i < children.length; i++) {
      sb.append(i == 0 ? "" : delim).append(children[i]);
    }
    return sb.append(")").toString();
  }

  protected String getFuncName() {
    return getClass().getSimpleName().substring(10).toLowerCase();
  }

  protected void checkArgsSize(ObjectInspector[] arguments, int min, int max) throws UDFArgumentLengthException {
    if (arguments.length < min || arguments.length > max) {
      throw new UDFArgumentLengthException(getFuncName() + " requires " + (min == max ? "" + min : min + ".." + max)
          + " argument(s), got " + arguments.length);
    }
  }

  protected void checkArgPrimitive(ObjectInspector[] arguments, int i) throws UDFArgumentTypeException {
    ObjectInspector.Category category = arguments[i].getCategory();
    if (category != ObjectInspector.Category.PRIMITIVE) {
      throw new UDFArgumentTypeException(i, getFuncName() + " only takes primitive types as " + getArgOrder(i)
          + " argument, got " + category);
    }
  }

  protected void checkArgGroups(ObjectInspector[] arguments, int i, PrimitiveCategory[] inputTypes,
      PrimitiveGrouping... grps) throws UDFArgumentTypeException {
    PrimitiveCategory inputType = ((PrimitiveObjectInspector) arguments[i]).getPrimitiveCategory();
    StringBuilder groups = new StringBuilder();
    for (PrimitiveGrouping grp : grps) {
      if (PrimitiveObjectInspectorUtils.getPrimitiveGrouping(inputType) == grp) {
        inputTypes[i] = inputType;
        return;
      }
      groups.append(groups.length() == 0 ? "" : ", ").append(grp);
    }
    throw new UDFArgumentTypeException(i, getFuncName() + " only takes " + groups + " types as " + getArgOrder(i)
        + " argument, got " + inputType);
  }

  private void obtainConverter(ObjectInspector[] arguments, int i, PrimitiveCategory[] inputTypes,
      Converter[] converters, ObjectInspector to, String types, PrimitiveCategory... allowed)
      throws UDFArgumentTypeException {
    PrimitiveCategory inputType = ((PrimitiveObjectInspector) arguments[i]).getPrimitiveCategory();
    boolean found = allowed.length == 0;
    for (PrimitiveCategory category : allowed) {
      found |= category == inputType;
    }
    if (!found) {
      throw new UDFArgumentTypeException(i, getFuncName() + " only takes " + types + " types as " + getArgOrder(i)
          + " argument, got " + inputType);
    }
    converters[i] = ObjectInspectorConverters.getConverter(arguments[i], to);
    inputTypes[i] = inputType;
  }

  protected void obtainStringConverter(ObjectInspector[] arguments, int i, PrimitiveCategory[] inputTypes,
      Converter[] converters) throws UDFArgumentTypeException {
    obtainConverter(arguments, i, inputTypes, converters, PrimitiveObjectInspectorFactory.writableStringObjectInspector, "");
  }

  protected void obtainIntConverter(ObjectInspector[] arguments, int i, PrimitiveCategory[] inputTypes,
      Converter[] converters) throws UDFArgumentTypeException {
    obtainConverter(arguments, i, inputTypes, converters, PrimitiveObjectInspectorFactory.writableIntObjectInspector,
        "INT/SHORT/BYTE", PrimitiveCategory.BYTE, PrimitiveCategory.SHORT, PrimitiveCategory.INT, PrimitiveCategory.VOID);
  }

  protected void obtainLongConverter(ObjectInspector[] arguments, int i, PrimitiveCategory[] inputTypes,
      Converter[] converters) throws UDFArgumentTypeException {
    obtainConverter(arguments, i, inputTypes, converters, PrimitiveObjectInspectorFactory.writableLongObjectInspector,
        "LONG/INT/SHORT/BYTE", PrimitiveCategory.BYTE, PrimitiveCategory.SHORT, PrimitiveCategory.INT,
        PrimitiveCategory.LONG);
  }

  protected void obtainDoubleConverter(ObjectInspector[] arguments, int i, PrimitiveCategory[] inputTypes,
      Converter[] converters) throws UDFArgumentTypeException {
    obtainConverter(arguments, i, inputTypes, converters, PrimitiveObjectInspectorFactory.writableDoubleObjectInspector,
        "NUMERIC", PrimitiveCategory.BYTE, PrimitiveCategory.SHORT, PrimitiveCategory.INT, PrimitiveCategory.LONG,
        PrimitiveCategory.FLOAT, PrimitiveCategory.DOUBLE, PrimitiveCategory.DECIMAL, PrimitiveCategory.VOID);
  }

  protected void obtainDateConverter(ObjectInspector[] arguments, int i, PrimitiveCategory[] inputTypes,
      Converter[] converters) throws UDFArgumentTypeException {
    PrimitiveCategory inputType = ((PrimitiveObjectInspector) arguments[i]).getPrimitiveCategory();
    boolean text = inputType == PrimitiveCategory.STRING || inputType == PrimitiveCategory.VARCHAR
        || inputType == PrimitiveCategory.CHAR;
    obtainConverter(arguments, i, inputTypes, converters, text ? PrimitiveObjectInspectorFactory.writableStringObjectInspector
        : PrimitiveObjectInspectorFactory.writableDateObjectInspector, "STRING_GROUP or DATE_GROUP",
        PrimitiveCategory.STRING, PrimitiveCategory.VARCHAR, PrimitiveCategory.CHAR, PrimitiveCategory.TIMESTAMP,
        PrimitiveCategory.DATE, PrimitiveCategory.VOID);
  }

  protected void obtainTimestampConverter(ObjectInspector[] arguments, int i, PrimitiveCategory[] inputTypes,
      Converter[] converters) throws UDFArgumentTypeException {
    obtainConverter(arguments, i, inputTypes, converters, PrimitiveObjectInspectorFactory.writableTimestampObjectInspector,
        "STRING_GROUP or DATE_GROUP", PrimitiveCategory.STRING, PrimitiveCategory.VARCHAR, PrimitiveCategory.CHAR,
        PrimitiveCategory.TIMESTAMP, PrimitiveCategory.DATE);
  }

  private static Object converted(DeferredObject[] arguments, int i, Converter[] converters) throws HiveException {
    Object value = arguments[i].get();
    return value == null ? null : converters[i].convert(value);
  }

  protected String getStringValue(DeferredObject[] arguments, int i, Converter[] converters) throws HiveException {
    Object value = converted(arguments, i, converters);
    return value == null ? null : value.toString();
  }

  protected Integer getIntValue(DeferredObject[] arguments, int i, Converter[] converters) throws HiveException {
    Object value = converted(arguments, i, converters);
    return value == null ? null : ((IntWritable) value).get();
  }

  protected Long getLongValue(DeferredObject[] arguments, int i, Converter[] converters) throws HiveException {
    Object value = converted(arguments, i, converters);
    return value == null ? null : ((LongWritable) value).get();
  }

  protected Double getDoubleValue(DeferredObject[] arguments, int i, Converter[] converters) throws HiveException {
    Object value = converted(arguments, i, converters);
    return value == null ? null : ((DoubleWritable) value).get();
  }

  protected Date getDateValue(DeferredObject[] arguments, int i, PrimitiveCategory[] inputTypes,
      Converter[] converters) throws HiveException {
    Object value = converted(arguments, i, converters);
    if (value == null) {
      return null;
    }
    switch (inputTypes[i]) {
    case STRING:
    case VARCHAR:
    case CHAR:
      try {
        return DateUtils.getDateFormat().parse(value.toString());
      } catch (ParseException e) {
        return null;
      }
    case TIMESTAMP:
    case DATE:
    case VOID:
      return ((DateWritable) value).get();
    default:
      throw new UDFArgumentTypeException(0, getFuncName() + " only takes STRING_GROUP and DATE_GROUP types, got "
          + inputTypes[i]);
    }
  }

  protected Timestamp getTimestampValue(DeferredObject[] arguments, int i, Converter[] converters) throws HiveException {
    Object value = converted(arguments, i, converters);
    return value == null ? null : ((TimestampWritable) value).getTimestamp();
  }

  protected String getConstantStringValue(ObjectInspector[] arguments, int i) {
    Object value = ((ConstantObjectInspector) arguments[i]).getWritableConstantValue();
    return value == null ? null : value.toString();
  }

  protected Boolean getConstantBooleanValue(ObjectInspector[] arguments, int i) throws UDFArgumentTypeException {
    Object value = ((ConstantObjectInspector) arguments[i]).getWritableConstantValue();
    if (value == null) {
      return false;
    }
    if (value instanceof BooleanWritable) {
      return ((BooleanWritable) value).get();
    }
    throw new UDFArgumentTypeException(i, getFuncName() + " only takes BOOLEAN types as " + getArgOrder(i)
        + " argument, got " + value.getClass());
  }

  protected Integer getConstantIntValue(ObjectInspector[] arguments, int i) throws UDFArgumentTypeException {
    Object value = ((ConstantObjectInspector) arguments[i]).getWritableConstantValue();
    if (value == null) {
      return null;
    } else if (value instanceof IntWritable) {
      return ((IntWritable) value).get();
    } else if (value instanceof ShortWritable) {
      return (int) ((ShortWritable) value).get();
    } else if (value instanceof ByteWritable) {
      return (int) ((ByteWritable) value).get();
    }
    throw new UDFArgumentTypeException(i, getFuncName() + " only takes INT/SHORT/BYTE types as " + getArgOrder(i)
        + " argument, got " + value.getClass());
  }

  protected String getArgOrder(int i) {
    i++;
    switch (i % 100) {
    case 11:
    case 12:
    case 13:
      return i + "th";
    default:
      return i + ORDINAL_SUFFIXES[i % 10];
    }
  }
}
