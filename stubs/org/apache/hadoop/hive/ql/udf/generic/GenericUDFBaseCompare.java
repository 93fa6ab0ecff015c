/*
 * Stand-in for the engine's GenericUDFBaseCompare, which takes the place of Hive's class of that
 * name: the base of the comparison operators. It keeps Hive 2.3's members, which Hive's own
 * operators use (compareType of CompareType and its inspectors), and adds the engine's choice of
 * comparison, compareType$65ac9d1 of the enum a, with inspectors for float, double, date, time and
 * decimal operands, and leftConverted/rightConverted, true for a side whose values already have
 * the comparison type. The enum's constants are the kinds of comparison: b strings, c texts, d
 * ints, e longs, f bytes, g booleans, h floats, i doubles, j dates, k times, l decimals, m the
 * same type on both sides, n a conversion of both sides to a common type.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import org.apache.hadoop.hive.ql.exec.FunctionRegistry;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector.Category;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters.Converter;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorUtils;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.BooleanObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.ByteObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.DateObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.DoubleObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.FloatObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.HiveDecimalObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.IntObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.LongObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.StringObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.TimeObjectInspector;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoUtils;
import org.apache.hadoop.io.BooleanWritable;

/**
 * Checks for exactly two primitive operands, then picks a comparison in initialize from their
 * types. Matching string, int, long, byte, boolean, float, double, date, time or decimal types get
 * their inspectors saved, and other equal primitive categories get SAME_TYPE. Any other pair gets
 * converters to a common comparison type, or to double when there is none. initialize must run
 * before compare, which gives null when either operand is null, or when a conversion gives null.
 * compare converts both sides only for NEED_CONVERT, and otherwise compares them with their own
 * inspectors through ObjectInspectorUtils.compare. It reads neither the typed inspectors nor
 * compareType$65ac9d1, as Hive 2.3's compare does with its own fields.
 */
public abstract class GenericUDFBaseCompare extends GenericUDFBaseBinary {

  /** Hive's kinds of comparison. */
  public enum CompareType {
    COMPARE_STRING, COMPARE_TEXT, COMPARE_INT, COMPARE_LONG, COMPARE_BYTE, COMPARE_BOOL, SAME_TYPE, NEED_CONVERT
  }

  /** The engine's kinds of comparison; see the class comment. */
  public enum a {
    b, c, d, e, f, g, h, i, j, k, l, m, n
  }

  protected transient ObjectInspector[] argumentOIs;
  protected transient GenericUDFUtils.ReturnObjectInspectorResolver conversionHelper = null;
  protected ObjectInspector compareOI;
  protected CompareType compareType;
  protected a compareType$65ac9d1;
  protected transient Converter converter0;
  protected transient Converter converter1;
  protected transient boolean leftConverted;
  protected transient boolean rightConverted;
  protected transient StringObjectInspector soi0;
  protected transient StringObjectInspector soi1;
  protected transient IntObjectInspector ioi0;
  protected transient IntObjectInspector ioi1;
  protected transient LongObjectInspector loi0;
  protected transient LongObjectInspector loi1;
  protected transient ByteObjectInspector byoi0;
  protected transient ByteObjectInspector byoi1;
  protected transient BooleanObjectInspector boi0;
  protected transient BooleanObjectInspector boi1;
  protected transient FloatObjectInspector foi0;
  protected transient FloatObjectInspector foi1;
  protected transient DoubleObjectInspector doi0;
  protected transient DoubleObjectInspector doi1;
  protected transient DateObjectInspector dtoi0;
  protected transient DateObjectInspector dtoi1;
  protected transient TimeObjectInspector tmoi0;
  protected transient TimeObjectInspector tmoi1;
  protected transient HiveDecimalObjectInspector dcoi0;
  protected transient HiveDecimalObjectInspector dcoi1;
  protected final BooleanWritable result = new BooleanWritable();

  public GenericUDFBaseCompare() {
  }

  private static boolean both(ObjectInspector[] arguments, TypeInfo type) {
    return TypeInfoUtils.getTypeInfoFromObjectInspector(arguments[0]).equals(type)
        && TypeInfoUtils.getTypeInfoFromObjectInspector(arguments[1]).equals(type);
  }

  /** Picks the comparison from the two operands' types: a typed one, the same type, or a conversion. */
  @Override
  public ObjectInspector initialize(ObjectInspector[] arguments) throws UDFArgumentException {
    if (arguments.length != 2) {
      throw new UDFArgumentException(opName + " requires two arguments.");
    }
    argumentOIs = arguments;
    for (int i = 0; i < arguments.length; i++) {
      Category category = arguments[i].getCategory();
      if (category != Category.PRIMITIVE) {
        throw new UDFArgumentTypeException(i, "The " + GenericUDFUtils.getOrdinal(i + 1) + " argument of " + opName
            + "  is expected to a " + Category.PRIMITIVE.toString().toLowerCase() + " type, but "
            + category.toString().toLowerCase() + " is found");
      }
    }
    TypeInfo type0 = TypeInfoUtils.getTypeInfoFromObjectInspector(arguments[0]);
    TypeInfo type1 = TypeInfoUtils.getTypeInfoFromObjectInspector(arguments[1]);
    if (both(arguments, TypeInfoFactory.stringTypeInfo)) {
      soi0 = (StringObjectInspector) arguments[0];
      soi1 = (StringObjectInspector) arguments[1];
      boolean text = soi0.preferWritable() || soi1.preferWritable();
      compareType = text ? CompareType.COMPARE_TEXT : CompareType.COMPARE_STRING;
      compareType$65ac9d1 = text ? a.c : a.b;
    } else if (both(arguments, TypeInfoFactory.intTypeInfo)) {
      compare(CompareType.COMPARE_INT, a.d);
      ioi0 = (IntObjectInspector) arguments[0];
      ioi1 = (IntObjectInspector) arguments[1];
    } else if (both(arguments, TypeInfoFactory.longTypeInfo)) {
      compare(CompareType.COMPARE_LONG, a.e);
      loi0 = (LongObjectInspector) arguments[0];
      loi1 = (LongObjectInspector) arguments[1];
    } else if (both(arguments, TypeInfoFactory.byteTypeInfo)) {
      compare(CompareType.COMPARE_BYTE, a.f);
      byoi0 = (ByteObjectInspector) arguments[0];
      byoi1 = (ByteObjectInspector) arguments[1];
    } else if (both(arguments, TypeInfoFactory.booleanTypeInfo)) {
      compare(CompareType.COMPARE_BOOL, a.g);
      boi0 = (BooleanObjectInspector) arguments[0];
      boi1 = (BooleanObjectInspector) arguments[1];
    } else if (both(arguments, TypeInfoFactory.floatTypeInfo)) {
      compare(CompareType.SAME_TYPE, a.h);
      foi0 = (FloatObjectInspector) arguments[0];
      foi1 = (FloatObjectInspector) arguments[1];
    } else if (both(arguments, TypeInfoFactory.doubleTypeInfo)) {
      compare(CompareType.SAME_TYPE, a.i);
      doi0 = (DoubleObjectInspector) arguments[0];
      doi1 = (DoubleObjectInspector) arguments[1];
    } else if (both(arguments, TypeInfoFactory.dateTypeInfo)) {
      compare(CompareType.SAME_TYPE, a.j);
      dtoi0 = (DateObjectInspector) arguments[0];
      dtoi1 = (DateObjectInspector) arguments[1];
    } else if (both(arguments, TypeInfoFactory.timeTypeInfo)) {
      compare(CompareType.SAME_TYPE, a.k);
      tmoi0 = (TimeObjectInspector) arguments[0];
      tmoi1 = (TimeObjectInspector) arguments[1];
    } else if (type0.equals(type1)
        && ((PrimitiveObjectInspector) arguments[0]).getPrimitiveCategory() == PrimitiveCategory.DECIMAL) {
      compare(CompareType.SAME_TYPE, a.l);
      dcoi0 = (HiveDecimalObjectInspector) arguments[0];
      dcoi1 = (HiveDecimalObjectInspector) arguments[1];
    } else if (TypeInfoUtils.doPrimitiveCategoriesMatch(type0, type1)) {
      compare(CompareType.SAME_TYPE, a.m);
    } else {
      compare(CompareType.NEED_CONVERT, a.n);
      TypeInfo common = FunctionRegistry.getCommonClassForComparison(type0, type1);
      compareOI = TypeInfoUtils.getStandardWritableObjectInspectorFromTypeInfo(
          common == null ? TypeInfoFactory.doubleTypeInfo : common);
      converter0 = ObjectInspectorConverters.getConverter(arguments[0], compareOI);
      converter1 = ObjectInspectorConverters.getConverter(arguments[1], compareOI);
      leftConverted = converter0 instanceof ObjectInspectorConverters.IdentityConverter;
      rightConverted = converter1 instanceof ObjectInspectorConverters.IdentityConverter;
    }
    return PrimitiveObjectInspectorFactory.writableBooleanObjectInspector;
  }

  private void compare(CompareType hive, a engine) {
    compareType = hive;
    compareType$65ac9d1 = engine;
  }

  /** The comparison of the two operands, or null when either is null. */
  public Integer compare(DeferredObject[] arguments) throws HiveException {
    Object o0 = arguments[0].get();
    if (o0 == null) {
      return null;
    }
    Object o1 = arguments[1].get();
    if (o1 == null) {
      return null;
    }
    if (compareType == CompareType.NEED_CONVERT) {
      Object converted0 = converter0.convert(o0);
      if (converted0 == null) {
        return null;
      }
      Object converted1 = converter1.convert(o1);
      if (converted1 == null) {
        return null;
      }
      return ObjectInspectorUtils.compare(converted0, compareOI, converted1, compareOI);
    }
    return ObjectInspectorUtils.compare(o0, argumentOIs[0], o1, argumentOIs[1]);
  }
}
