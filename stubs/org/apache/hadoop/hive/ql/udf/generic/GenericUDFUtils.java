/*
 * Stand-in for the engine's GenericUDFUtils, which takes the place of Hive's class of that name.
 * It keeps Hive 2.3's static methods, StringHelper and ReturnObjectInspectorResolver; Hive's nested
 * ConversionHelper still loads from hive-exec. It adds the engine's finders of a string in a
 * string by characters (findText, findTextReverse) and by bytes (findTextb, findTextReverseb). A
 * reverse finder takes the last position the match may cover. StringHelper gains the engine's form
 * made from the result's inspector, which also fills VARCHAR2 results and cuts or pads a value to
 * the result type's length, and getBoundedStringSizeForType, the most characters a value of a type
 * takes as a string.
 */
package org.apache.hadoop.hive.ql.udf.generic;

import java.util.HashMap;
import java.util.List;

import org.apache.hadoop.hive.ql.exec.FunctionRegistry;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.plan.ExprNodeDesc;
import org.apache.hadoop.hive.serde2.io.HiveCharWritable;
import org.apache.hadoop.hive.serde2.io.HiveVarchar2Writable;
import org.apache.hadoop.hive.serde2.io.HiveVarcharWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters.Converter;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorUtils;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorUtils.ObjectInspectorCopyOption;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.VoidObjectInspector;
import org.apache.hadoop.hive.serde2.typeinfo.BaseCharTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.DecimalTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.PrimitiveTypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoUtils;
import org.apache.hadoop.io.Text;

public final class GenericUDFUtils {

  private GenericUDFUtils() {
  }

  public static boolean isUtfStartByte(byte b) {
    return (b & 0xC0) != 0x80;
  }

  protected static TypeInfo updateCommonTypeForDecimal(TypeInfo commonTypeInfo, TypeInfo ti, TypeInfo returnType) {
    if (commonTypeInfo instanceof DecimalTypeInfo && (!FunctionRegistry.isExactNumericType((PrimitiveTypeInfo) ti)
        || !FunctionRegistry.isExactNumericType((PrimitiveTypeInfo) returnType))) {
      return TypeInfoFactory.doubleTypeInfo;
    }
    return commonTypeInfo;
  }

  /** The common type of the non-null arguments, or null when they have none. */
  public static TypeInfo deriveInType(List<ExprNodeDesc> children) {
    TypeInfo returnType = null;
    for (ExprNodeDesc node : children) {
      TypeInfo ti = node.getTypeInfo();
      if (ti.getCategory() == ObjectInspector.Category.PRIMITIVE
          && ((PrimitiveTypeInfo) ti).getPrimitiveCategory() == PrimitiveCategory.VOID) {
        continue;
      }
      if (returnType == null) {
        returnType = ti;
        continue;
      }
      if (returnType == ti) {
        continue;
      }
      TypeInfo commonTypeInfo = FunctionRegistry.getCommonClass(returnType, ti);
      if (commonTypeInfo == null) {
        return null;
      }
      returnType = updateCommonTypeForDecimal(commonTypeInfo, ti, returnType);
    }
    return returnType;
  }

  public static String getOrdinal(int i) {
    int unit = i % 10;
    return i <= 0 ? "" : i != 11 && unit == 1 ? i + "st" : i != 12 && unit == 2 ? i + "nd"
        : i != 13 && unit == 3 ? i + "rd" : i + "th";
  }

  /** The character position of subtext in text from byte start, or -1. */
  public static int findText(Text text, Text subtext, int start) {
    int textLen = text.getLength() - start;
    if (start < 0 || textLen < 0 || textLen < subtext.getLength()) {
      return -1;
    }
    if (subtext.getLength() == 0) {
      return 0;
    }
    if (textLen == 0) {
      return -1;
    }
    String textString = text.toString();
    int index = textString.indexOf(subtext.toString(), start);
    return index == -1 ? index : textString.codePointCount(0, index);
  }

  /** The first index of subtext in text from index start, or -1. */
  public static int findText(String text, String subtext, int start) {
    return text.indexOf(subtext, start);
  }

  /** The last index at which subtext lies in text at or before index end, or -1. */
  public static int findTextReverse(String text, String subtext, int end) {
    return text.lastIndexOf(subtext, end - subtext.length() + 1);
  }

  /** The first byte offset of subtext in text from byte offset start, or -1. */
  public static int findTextb(Text text, Text subtext, int start) {
    return start < 0 ? -1 : text.find(subtext.toString(), start);
  }

  /** The last byte offset at which subtext lies in text at or before byte offset end, or -1. */
  public static int findTextReverseb(Text text, Text subtext, int end) {
    byte[] bytes = text.getBytes();
    byte[] sub = subtext.getBytes();
    int length = subtext.getLength();
    for (int i = Math.min(end - length + 1, text.getLength() - length); i >= 0; i--) {
      int j = 0;
      while (j < length && bytes[i + j] == sub[j]) {
        j++;
      }
      if (j == length) {
        return i;
      }
    }
    return -1;
  }

  /** The type that arguments of several types are converted to, and their conversion. */
  public static class ReturnObjectInspectorResolver {
    boolean allowTypeConversion;
    ObjectInspector returnObjectInspector;
    HashMap<ObjectInspector, Converter> converters;

    public ReturnObjectInspectorResolver() {
      this(false);
    }

    public ReturnObjectInspectorResolver(boolean allowTypeConversion) {
      this.allowTypeConversion = allowTypeConversion;
    }

    public boolean update(ObjectInspector oi) throws UDFArgumentTypeException {
      return update(oi, false);
    }

    public boolean updateForUnionAll(ObjectInspector oi) throws UDFArgumentTypeException {
      return update(oi, true);
    }

    /** Takes in one more type; false when it has no common type with those before. */
    private boolean update(ObjectInspector oi, boolean isUnionAll) throws UDFArgumentTypeException {
      if (oi instanceof VoidObjectInspector) {
        return true;
      }
      if (returnObjectInspector == null) {
        returnObjectInspector = ObjectInspectorUtils.getStandardObjectInspector(oi, ObjectInspectorCopyOption.WRITABLE);
        return true;
      }
      if (returnObjectInspector == oi) {
        return true;
      }
      TypeInfo oiTypeInfo = TypeInfoUtils.getTypeInfoFromObjectInspector(oi);
      TypeInfo rTypeInfo = TypeInfoUtils.getTypeInfoFromObjectInspector(returnObjectInspector);
      if (oiTypeInfo == rTypeInfo) {
        returnObjectInspector = ObjectInspectorUtils.getStandardObjectInspector(returnObjectInspector,
            ObjectInspectorCopyOption.WRITABLE);
        return true;
      }
      if (!allowTypeConversion) {
        return false;
      }
      TypeInfo commonTypeInfo = isUnionAll ? FunctionRegistry.getCommonClassForUnionAll(rTypeInfo, oiTypeInfo)
          : FunctionRegistry.getCommonClass(oiTypeInfo, rTypeInfo);
      if (commonTypeInfo == null) {
        return false;
      }
      commonTypeInfo = updateCommonTypeForDecimal(commonTypeInfo, oiTypeInfo, rTypeInfo);
      returnObjectInspector = TypeInfoUtils.getStandardWritableObjectInspectorFromTypeInfo(commonTypeInfo);
      return true;
    }

    public ObjectInspector get() {
      return get(PrimitiveObjectInspectorFactory.javaVoidObjectInspector);
    }

    public ObjectInspector get(ObjectInspector defaultOI) {
      return returnObjectInspector != null ? returnObjectInspector : defaultOI;
    }

    public Object convertIfNecessary(Object o, ObjectInspector oi) {
      return convertIfNecessary(o, oi, true);
    }

    /** The value converted to the common type; reuse keeps a converter for each inspector. */
    public Object convertIfNecessary(Object o, ObjectInspector oi, boolean reuse) {
      if (oi == returnObjectInspector) {
        return o;
      }
      if (o == null) {
        return null;
      }
      Converter converter = null;
      if (reuse) {
        if (converters == null) {
          converters = new HashMap<ObjectInspector, Converter>();
        }
        converter = converters.get(oi);
      }
      if (converter == null) {
        converter = ObjectInspectorConverters.getConverter(oi, returnObjectInspector);
        if (reuse) {
          converters.put(oi, converter);
        }
      }
      return converter.convert(o);
    }
  }

  /** Holds the string result of a function as a writable of the result type. */
  public static class StringHelper {
    protected Object returnValue;
    protected PrimitiveCategory type;
    private int maxLength = -1;

    public StringHelper(PrimitiveCategory type) throws UDFArgumentException {
      this.type = type;
      switch (type) {
      case STRING:
        returnValue = new Text();
        break;
      case CHAR:
        returnValue = new HiveCharWritable();
        break;
      case VARCHAR:
        returnValue = new HiveVarcharWritable();
        break;
      case VARCHAR2:
        returnValue = new HiveVarchar2Writable();
        break;
      default:
        throw new UDFArgumentException("Unexpected non-string type " + type);
      }
    }

    /** The engine's form: the result's type, and its length for CHAR, VARCHAR and VARCHAR2. */
    public StringHelper(PrimitiveObjectInspector resultInspector) throws UDFArgumentException {
      this(resultInspector.getPrimitiveCategory());
      if (resultInspector.getTypeInfo() instanceof BaseCharTypeInfo) {
        maxLength = ((BaseCharTypeInfo) resultInspector.getTypeInfo()).getLength();
      }
    }

    public Object setReturnValue(String val) throws UDFArgumentException {
      if (val == null) {
        return null;
      }
      switch (type) {
      case STRING:
        ((Text) returnValue).set(val);
        return returnValue;
      case CHAR:
        ((HiveCharWritable) returnValue).set(val, maxLength);
        return returnValue;
      case VARCHAR:
        ((HiveVarcharWritable) returnValue).set(val, maxLength);
        return returnValue;
      case VARCHAR2:
        ((HiveVarchar2Writable) returnValue).set(val, maxLength);
        return returnValue;
      default:
        throw new UDFArgumentException("Bad return type " + type);
      }
    }

    public static int getFixedStringSizeForType(PrimitiveObjectInspector poi) throws UDFArgumentException {
      switch (poi.getPrimitiveCategory()) {
      case CHAR:
      case VARCHAR:
        return ((BaseCharTypeInfo) poi.getTypeInfo()).getLength();
      default:
        throw new UDFArgumentException("No fixed size for type " + poi.getTypeName());
      }
    }

    /**
     * The most characters a value of the inspector's type takes as a string: the length of a
     * CHAR, VARCHAR or VARCHAR2, the longest text of a number, boolean, date or timestamp.
     */
    public static int getBoundedStringSizeForType(PrimitiveObjectInspector poi) throws UDFArgumentException {
      switch (poi.getPrimitiveCategory()) {
      case CHAR:
      case VARCHAR:
      case VARCHAR2:
        return ((BaseCharTypeInfo) poi.getTypeInfo()).getLength();
      case VOID:
        return 0;
      case BOOLEAN:
        return "false".length();
      case BYTE:
        return String.valueOf(Byte.MIN_VALUE).length();
      case SHORT:
        return String.valueOf(Short.MIN_VALUE).length();
      case INT:
        return String.valueOf(Integer.MIN_VALUE).length();
      case LONG:
        return String.valueOf(Long.MIN_VALUE).length();
      case FLOAT:
        return String.valueOf(-Float.MIN_NORMAL).length();
      case DOUBLE:
        return String.valueOf(-Double.MIN_NORMAL).length();
      case DECIMAL:
        return ((DecimalTypeInfo) poi.getTypeInfo()).precision() + 2;
      case DATE:
        return "yyyy-mm-dd".length();
      case TIMESTAMP:
        return "yyyy-mm-dd hh:mm:ss.fffffffff".length();
      default:
        throw new UDFArgumentException("No bounded size for type " + poi.getTypeName());
      }
    }
  }
}
