/*
 * Stand-in for the engine's PrimitiveObjectInspectorFactory, which takes the place of Hive's class
 * of that name. It keeps Hive 2.3's inspectors and methods and adds the engine's types: the
 * writable inspector of TIME values (writableTimeObjectInspector) and those of VARCHAR2 types.
 */
package org.apache.hadoop.hive.serde2.objectinspector.primitive;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.hadoop.hive.serde2.io.ByteWritable;
import org.apache.hadoop.hive.serde2.io.DateWritable;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.hive.serde2.io.HiveCharWritable;
import org.apache.hadoop.hive.serde2.io.HiveDecimalWritable;
import org.apache.hadoop.hive.serde2.io.HiveIntervalDayTimeWritable;
import org.apache.hadoop.hive.serde2.io.HiveIntervalYearMonthWritable;
import org.apache.hadoop.hive.serde2.io.HiveVarcharWritable;
import org.apache.hadoop.hive.serde2.io.ShortWritable;
import org.apache.hadoop.hive.serde2.io.TimestampWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ConstantObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils.PrimitiveTypeEntry;
import org.apache.hadoop.hive.serde2.typeinfo.CharTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.DecimalTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.PrimitiveTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.hadoop.hive.serde2.typeinfo.VarcharTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.Varchar2TypeInfo;
import org.apache.hadoop.io.BooleanWritable;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.FloatWritable;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.Writable;

public final class PrimitiveObjectInspectorFactory {

  public static final WritableBooleanObjectInspector writableBooleanObjectInspector = new WritableBooleanObjectInspector();
  public static final WritableByteObjectInspector writableByteObjectInspector = new WritableByteObjectInspector();
  public static final WritableShortObjectInspector writableShortObjectInspector = new WritableShortObjectInspector();
  public static final WritableIntObjectInspector writableIntObjectInspector = new WritableIntObjectInspector();
  public static final WritableLongObjectInspector writableLongObjectInspector = new WritableLongObjectInspector();
  public static final WritableFloatObjectInspector writableFloatObjectInspector = new WritableFloatObjectInspector();
  public static final WritableDoubleObjectInspector writableDoubleObjectInspector = new WritableDoubleObjectInspector();
  public static final WritableStringObjectInspector writableStringObjectInspector = new WritableStringObjectInspector();
  public static final WritableHiveCharObjectInspector writableHiveCharObjectInspector = new WritableHiveCharObjectInspector((CharTypeInfo) TypeInfoFactory.charTypeInfo);
  public static final WritableHiveVarcharObjectInspector writableHiveVarcharObjectInspector = new WritableHiveVarcharObjectInspector((VarcharTypeInfo) TypeInfoFactory.varcharTypeInfo);
  public static final WritableVoidObjectInspector writableVoidObjectInspector = new WritableVoidObjectInspector();
  public static final WritableDateObjectInspector writableDateObjectInspector = new WritableDateObjectInspector();
  public static final WritableTimestampObjectInspector writableTimestampObjectInspector = new WritableTimestampObjectInspector();
  public static final WritableHiveIntervalYearMonthObjectInspector writableHiveIntervalYearMonthObjectInspector = new WritableHiveIntervalYearMonthObjectInspector();
  public static final WritableHiveIntervalDayTimeObjectInspector writableHiveIntervalDayTimeObjectInspector = new WritableHiveIntervalDayTimeObjectInspector();
  public static final WritableBinaryObjectInspector writableBinaryObjectInspector = new WritableBinaryObjectInspector();
  public static final WritableHiveDecimalObjectInspector writableHiveDecimalObjectInspector = new WritableHiveDecimalObjectInspector(TypeInfoFactory.decimalTypeInfo);
  /** The engine's TIME values, held as HiveTimeWritable. */
  public static final WritableTimeObjectInspector writableTimeObjectInspector = new WritableTimeObjectInspector();

  private static ConcurrentHashMap<PrimitiveTypeInfo, AbstractPrimitiveWritableObjectInspector> cachedPrimitiveWritableInspectorCache =
      new ConcurrentHashMap<PrimitiveTypeInfo, AbstractPrimitiveWritableObjectInspector>();
  private static Map<PrimitiveCategory, AbstractPrimitiveWritableObjectInspector> primitiveCategoryToWritableOI =
      new EnumMap<PrimitiveCategory, AbstractPrimitiveWritableObjectInspector>(PrimitiveCategory.class);

  static {
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("boolean"), writableBooleanObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("tinyint"), writableByteObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("smallint"), writableShortObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("int"), writableIntObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("bigint"), writableLongObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("float"), writableFloatObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("double"), writableDoubleObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("string"), writableStringObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.charTypeInfo, writableHiveCharObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.varcharTypeInfo, writableHiveVarcharObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("void"), writableVoidObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("date"), writableDateObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("timestamp"), writableTimestampObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("interval_year_month"), writableHiveIntervalYearMonthObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("interval_day_time"), writableHiveIntervalDayTimeObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("binary"), writableBinaryObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.decimalTypeInfo, writableHiveDecimalObjectInspector);
    cachedPrimitiveWritableInspectorCache.put(TypeInfoFactory.timeTypeInfo, writableTimeObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.BOOLEAN, writableBooleanObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.BYTE, writableByteObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.SHORT, writableShortObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.INT, writableIntObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.LONG, writableLongObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.FLOAT, writableFloatObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.DOUBLE, writableDoubleObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.STRING, writableStringObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.CHAR, writableHiveCharObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.VARCHAR, writableHiveVarcharObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.VOID, writableVoidObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.DATE, writableDateObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.TIMESTAMP, writableTimestampObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.INTERVAL_YEAR_MONTH, writableHiveIntervalYearMonthObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.INTERVAL_DAY_TIME, writableHiveIntervalDayTimeObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.BINARY, writableBinaryObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.DECIMAL, writableHiveDecimalObjectInspector);
    primitiveCategoryToWritableOI.put(PrimitiveCategory.TIME, writableTimeObjectInspector);
  }

  public static final JavaBooleanObjectInspector javaBooleanObjectInspector = new JavaBooleanObjectInspector();
  public static final JavaByteObjectInspector javaByteObjectInspector = new JavaByteObjectInspector();
  public static final JavaShortObjectInspector javaShortObjectInspector = new JavaShortObjectInspector();
  public static final JavaIntObjectInspector javaIntObjectInspector = new JavaIntObjectInspector();
  public static final JavaLongObjectInspector javaLongObjectInspector = new JavaLongObjectInspector();
  public static final JavaFloatObjectInspector javaFloatObjectInspector = new JavaFloatObjectInspector();
  public static final JavaDoubleObjectInspector javaDoubleObjectInspector = new JavaDoubleObjectInspector();
  public static final JavaStringObjectInspector javaStringObjectInspector = new JavaStringObjectInspector();
  public static final JavaHiveCharObjectInspector javaHiveCharObjectInspector = new JavaHiveCharObjectInspector((CharTypeInfo) TypeInfoFactory.charTypeInfo);
  public static final JavaHiveVarcharObjectInspector javaHiveVarcharObjectInspector = new JavaHiveVarcharObjectInspector((VarcharTypeInfo) TypeInfoFactory.varcharTypeInfo);
  public static final JavaVoidObjectInspector javaVoidObjectInspector = new JavaVoidObjectInspector();
  public static final JavaDateObjectInspector javaDateObjectInspector = new JavaDateObjectInspector();
  public static final JavaTimestampObjectInspector javaTimestampObjectInspector = new JavaTimestampObjectInspector();
  public static final JavaHiveIntervalYearMonthObjectInspector javaHiveIntervalYearMonthObjectInspector = new JavaHiveIntervalYearMonthObjectInspector();
  public static final JavaHiveIntervalDayTimeObjectInspector javaHiveIntervalDayTimeObjectInspector = new JavaHiveIntervalDayTimeObjectInspector();
  public static final JavaBinaryObjectInspector javaByteArrayObjectInspector = new JavaBinaryObjectInspector();
  public static final JavaHiveDecimalObjectInspector javaHiveDecimalObjectInspector = new JavaHiveDecimalObjectInspector(TypeInfoFactory.decimalTypeInfo);

  private static ConcurrentHashMap<PrimitiveTypeInfo, AbstractPrimitiveJavaObjectInspector> cachedPrimitiveJavaInspectorCache =
      new ConcurrentHashMap<PrimitiveTypeInfo, AbstractPrimitiveJavaObjectInspector>();
  private static Map<PrimitiveCategory, AbstractPrimitiveJavaObjectInspector> primitiveCategoryToJavaOI =
      new EnumMap<PrimitiveCategory, AbstractPrimitiveJavaObjectInspector>(PrimitiveCategory.class);

  static {
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("boolean"), javaBooleanObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("tinyint"), javaByteObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("smallint"), javaShortObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("int"), javaIntObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("bigint"), javaLongObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("float"), javaFloatObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("double"), javaDoubleObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("string"), javaStringObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.charTypeInfo, javaHiveCharObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.varcharTypeInfo, javaHiveVarcharObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("void"), javaVoidObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("date"), javaDateObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("timestamp"), javaTimestampObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("interval_year_month"), javaHiveIntervalYearMonthObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("interval_day_time"), javaHiveIntervalDayTimeObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.getPrimitiveTypeInfo("binary"), javaByteArrayObjectInspector);
    cachedPrimitiveJavaInspectorCache.put(TypeInfoFactory.decimalTypeInfo, javaHiveDecimalObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.BOOLEAN, javaBooleanObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.BYTE, javaByteObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.SHORT, javaShortObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.INT, javaIntObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.LONG, javaLongObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.FLOAT, javaFloatObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.DOUBLE, javaDoubleObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.STRING, javaStringObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.CHAR, javaHiveCharObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.VARCHAR, javaHiveVarcharObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.VOID, javaVoidObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.DATE, javaDateObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.TIMESTAMP, javaTimestampObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.INTERVAL_YEAR_MONTH, javaHiveIntervalYearMonthObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.INTERVAL_DAY_TIME, javaHiveIntervalDayTimeObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.BINARY, javaByteArrayObjectInspector);
    primitiveCategoryToJavaOI.put(PrimitiveCategory.DECIMAL, javaHiveDecimalObjectInspector);
  }

  private PrimitiveObjectInspectorFactory() {
  }

  public static AbstractPrimitiveWritableObjectInspector getPrimitiveWritableObjectInspector(PrimitiveCategory category) {
    AbstractPrimitiveWritableObjectInspector result = primitiveCategoryToWritableOI.get(category);
    if (result == null) {
      throw new RuntimeException("Internal error: Cannot find ObjectInspector  for " + category);
    }
    return result;
  }

  /** The writable inspector of a type; a CHAR, VARCHAR, VARCHAR2 or DECIMAL one is made once. */
  public static AbstractPrimitiveWritableObjectInspector getPrimitiveWritableObjectInspector(PrimitiveTypeInfo typeInfo) {
    AbstractPrimitiveWritableObjectInspector result = cachedPrimitiveWritableInspectorCache.get(typeInfo);
    if (result != null) {
      return result;
    }
    switch (typeInfo.getPrimitiveCategory()) {
    case CHAR:
      result = new WritableHiveCharObjectInspector((CharTypeInfo) typeInfo);
      break;
    case VARCHAR:
      result = new WritableHiveVarcharObjectInspector((VarcharTypeInfo) typeInfo);
      break;
    case VARCHAR2:
      result = new WritableHiveVarchar2ObjectInspector((Varchar2TypeInfo) typeInfo);
      break;
    case DECIMAL:
      result = new WritableHiveDecimalObjectInspector((DecimalTypeInfo) typeInfo);
      break;
    default:
      throw new RuntimeException("Failed to create object inspector for " + typeInfo);
    }
    AbstractPrimitiveWritableObjectInspector prev = cachedPrimitiveWritableInspectorCache.putIfAbsent(typeInfo, result);
    return prev != null ? prev : result;
  }

  public static ConstantObjectInspector getPrimitiveWritableConstantObjectInspector(PrimitiveTypeInfo typeInfo,
      Object value) {
    switch (typeInfo.getPrimitiveCategory()) {
    case BOOLEAN:
      return new WritableConstantBooleanObjectInspector((BooleanWritable) value);
    case BYTE:
      return new WritableConstantByteObjectInspector((ByteWritable) value);
    case SHORT:
      return new WritableConstantShortObjectInspector((ShortWritable) value);
    case INT:
      return new WritableConstantIntObjectInspector((IntWritable) value);
    case LONG:
      return new WritableConstantLongObjectInspector((LongWritable) value);
    case FLOAT:
      return new WritableConstantFloatObjectInspector((FloatWritable) value);
    case DOUBLE:
      return new WritableConstantDoubleObjectInspector((DoubleWritable) value);
    case STRING:
      return new WritableConstantStringObjectInspector((Text) value);
    case CHAR:
      return new WritableConstantHiveCharObjectInspector((CharTypeInfo) typeInfo, (HiveCharWritable) value);
    case VARCHAR:
      return new WritableConstantHiveVarcharObjectInspector((VarcharTypeInfo) typeInfo, (HiveVarcharWritable) value);
    case DATE:
      return new WritableConstantDateObjectInspector((DateWritable) value);
    case TIMESTAMP:
      return new WritableConstantTimestampObjectInspector((TimestampWritable) value);
    case INTERVAL_YEAR_MONTH:
      return new WritableConstantHiveIntervalYearMonthObjectInspector((HiveIntervalYearMonthWritable) value);
    case INTERVAL_DAY_TIME:
      return new WritableConstantHiveIntervalDayTimeObjectInspector((HiveIntervalDayTimeWritable) value);
    case DECIMAL:
      return new WritableConstantHiveDecimalObjectInspector((DecimalTypeInfo) typeInfo, (HiveDecimalWritable) value);
    case BINARY:
      return new WritableConstantBinaryObjectInspector((BytesWritable) value);
    case VOID:
      return new WritableVoidObjectInspector();
    default:
      throw new RuntimeException("Internal error: Cannot find ConstantObjectInspector for " + typeInfo);
    }
  }

  public static AbstractPrimitiveJavaObjectInspector getPrimitiveJavaObjectInspector(PrimitiveCategory category) {
    AbstractPrimitiveJavaObjectInspector result = primitiveCategoryToJavaOI.get(category);
    if (result == null) {
      throw new RuntimeException("Internal error: Cannot find ObjectInspector  for " + category);
    }
    return result;
  }

  /** The Java inspector of a type; a CHAR, VARCHAR or DECIMAL one is made once. */
  public static AbstractPrimitiveJavaObjectInspector getPrimitiveJavaObjectInspector(PrimitiveTypeInfo typeInfo) {
    AbstractPrimitiveJavaObjectInspector result = cachedPrimitiveJavaInspectorCache.get(typeInfo);
    if (result != null) {
      return result;
    }
    switch (typeInfo.getPrimitiveCategory()) {
    case CHAR:
      result = new JavaHiveCharObjectInspector((CharTypeInfo) typeInfo);
      break;
    case VARCHAR:
      result = new JavaHiveVarcharObjectInspector((VarcharTypeInfo) typeInfo);
      break;
    case DECIMAL:
      result = new JavaHiveDecimalObjectInspector((DecimalTypeInfo) typeInfo);
      break;
    default:
      throw new RuntimeException("Failed to create Java ObjectInspector for " + typeInfo);
    }
    AbstractPrimitiveJavaObjectInspector prev = cachedPrimitiveJavaInspectorCache.putIfAbsent(typeInfo, result);
    return prev != null ? prev : result;
  }

  /** The inspector of a writable or Java class. */
  public static PrimitiveObjectInspector getPrimitiveObjectInspectorFromClass(Class<?> c) {
    boolean writable = Writable.class.isAssignableFrom(c);
    PrimitiveTypeEntry te = writable ? PrimitiveObjectInspectorUtils.getTypeEntryFromPrimitiveWritableClass(c)
        : PrimitiveObjectInspectorUtils.getTypeEntryFromPrimitiveJavaClass(c);
    if (te == null) {
      throw new RuntimeException("Internal error: Cannot recognize " + c);
    }
    return writable ? getPrimitiveWritableObjectInspector(te.primitiveCategory)
        : getPrimitiveJavaObjectInspector(te.primitiveCategory);
  }
}
