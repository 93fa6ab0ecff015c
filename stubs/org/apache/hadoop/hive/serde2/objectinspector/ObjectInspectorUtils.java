/*
 * Stand-in for the engine's ObjectInspectorUtils, which takes the place of Hive's class of that
 * name. It holds the members that the project's files and the Hive classes its jobs run call: the
 * standard inspector of an inspector and the copy of a value into it, the comparison of two
 * values (primitive, struct and list; a null is the smallest value), the constant inspectors, and
 * the engine's comparisons: fastCompare of a row whose constant arguments are compared by their
 * cached values, and the comparison of two batches of values row by row.
 */
package org.apache.hadoop.hive.serde2.objectinspector;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.BooleanObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.ByteObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.DoubleObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.FloatObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.IntObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.LongObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.ShortObjectInspector;

public final class ObjectInspectorUtils {

  /** How a copy holds primitive values: as the inspector prefers, as Java objects or as writables. */
  public enum ObjectInspectorCopyOption {
    DEFAULT, JAVA, WRITABLE
  }

  /** Whether a null compares as the smallest or the largest value. */
  public enum NullValueOption {
    MINVALUE, MAXVALUE
  }

  private ObjectInspectorUtils() {
  }

  private static boolean writable(PrimitiveObjectInspector oi, ObjectInspectorCopyOption option) {
    return option == ObjectInspectorCopyOption.WRITABLE
        || option == ObjectInspectorCopyOption.DEFAULT && oi.preferWritable();
  }

  /** The standard inspector of the values that copyToStandardObject makes from oi's. */
  public static ObjectInspector getStandardObjectInspector(ObjectInspector oi, ObjectInspectorCopyOption option) {
    switch (oi.getCategory()) {
    case PRIMITIVE:
      PrimitiveObjectInspector poi = (PrimitiveObjectInspector) oi;
      return writable(poi, option)
          ? PrimitiveObjectInspectorFactory.getPrimitiveWritableObjectInspector(poi.getTypeInfo())
          : PrimitiveObjectInspectorFactory.getPrimitiveJavaObjectInspector(poi.getTypeInfo());
    case LIST:
      return ObjectInspectorFactory.getStandardListObjectInspector(
          getStandardObjectInspector(((ListObjectInspector) oi).getListElementObjectInspector(), option));
    case MAP:
      MapObjectInspector moi = (MapObjectInspector) oi;
      return ObjectInspectorFactory.getStandardMapObjectInspector(
          getStandardObjectInspector(moi.getMapKeyObjectInspector(), option),
          getStandardObjectInspector(moi.getMapValueObjectInspector(), option));
    case STRUCT:
      List<String> names = new ArrayList<String>();
      List<ObjectInspector> inspectors = new ArrayList<ObjectInspector>();
      for (StructField field : ((StructObjectInspector) oi).getAllStructFieldRefs()) {
        names.add(field.getFieldName());
        inspectors.add(getStandardObjectInspector(field.getFieldObjectInspector(), option));
      }
      return ObjectInspectorFactory.getStandardStructObjectInspector(names, inspectors);
    default:
      throw new RuntimeException("Unsupported category " + oi.getCategory());
    }
  }

  /** A deep copy of o that the inspector getStandardObjectInspector(oi, option) reads. */
  public static Object copyToStandardObject(Object o, ObjectInspector oi, ObjectInspectorCopyOption option) {
    if (o == null) {
      return null;
    }
    switch (oi.getCategory()) {
    case PRIMITIVE:
      PrimitiveObjectInspector poi = (PrimitiveObjectInspector) oi;
      Object copy = poi.copyObject(o);
      return writable(poi, option) ? poi.getPrimitiveWritableObject(copy) : poi.getPrimitiveJavaObject(copy);
    case LIST:
      ListObjectInspector loi = (ListObjectInspector) oi;
      List<Object> list = new ArrayList<Object>();
      for (int i = 0; i < loi.getListLength(o); i++) {
        list.add(copyToStandardObject(loi.getListElement(o, i), loi.getListElementObjectInspector(), option));
      }
      return list;
    case MAP:
      MapObjectInspector moi = (MapObjectInspector) oi;
      Map<Object, Object> map = new HashMap<Object, Object>();
      for (Map.Entry<?, ?> entry : moi.getMap(o).entrySet()) {
        map.put(copyToStandardObject(entry.getKey(), moi.getMapKeyObjectInspector(), option),
            copyToStandardObject(entry.getValue(), moi.getMapValueObjectInspector(), option));
      }
      return map;
    case STRUCT:
      StructObjectInspector soi = (StructObjectInspector) oi;
      List<Object> struct = new ArrayList<Object>();
      for (StructField field : soi.getAllStructFieldRefs()) {
        struct.add(copyToStandardObject(soi.getStructFieldData(o, field), field.getFieldObjectInspector(), option));
      }
      return struct;
    default:
      throw new RuntimeException("Unsupported category " + oi.getCategory());
    }
  }

  public static Object copyToStandardJavaObject(Object o, ObjectInspector oi) {
    return copyToStandardObject(o, oi, ObjectInspectorCopyOption.JAVA);
  }

  /** The field of that name (in any case), or at that position when the name is a number. */
  public static StructField getStandardStructFieldRef(String fieldName, List<? extends StructField> fields) {
    for (StructField field : fields) {
      if (field.getFieldName().equalsIgnoreCase(fieldName)) {
        return field;
      }
    }
    try {
      return fields.get(Integer.parseInt(fieldName));
    } catch (NumberFormatException | IndexOutOfBoundsException e) {
      throw new RuntimeException("cannot find field " + fieldName + " from " + fields);
    }
  }

  public static boolean isConstantObjectInspector(ObjectInspector oi) {
    return oi instanceof ConstantObjectInspector;
  }

  /** Whether a call whose result oi reads can be folded into a constant: primitive results. */
  public static boolean supportsConstantObjectInspector(ObjectInspector oi) {
    return oi.getCategory() == ObjectInspector.Category.PRIMITIVE;
  }

  /** A constant inspector of value, which oi reads. */
  public static ConstantObjectInspector getConstantObjectInspector(ObjectInspector oi, Object value) {
    if (oi instanceof ConstantObjectInspector) {
      return (ConstantObjectInspector) oi;
    }
    if (!supportsConstantObjectInspector(oi)) {
      throw new IllegalArgumentException(oi.getCategory() + " not yet supported for constant OI");
    }
    return PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(
        ((PrimitiveObjectInspector) oi).getTypeInfo(),
        copyToStandardObject(value, oi, ObjectInspectorCopyOption.WRITABLE));
  }

  /**
   * Compares two values: below 0 when o1 is the smaller, 0 when they are equal. A null is the
   * smallest value; values of different categories are ordered by their category.
   */
  public static int compare(Object o1, ObjectInspector oi1, Object o2, ObjectInspector oi2) {
    if (oi1.getCategory() != oi2.getCategory()) {
      return oi1.getCategory().compareTo(oi2.getCategory());
    }
    if (o1 == null || o2 == null) {
      return o1 == null ? (o2 == null ? 0 : -1) : 1;
    }
    switch (oi1.getCategory()) {
    case PRIMITIVE:
      return comparePrimitive(o1, (PrimitiveObjectInspector) oi1, o2, (PrimitiveObjectInspector) oi2);
    case STRUCT:
      StructObjectInspector soi1 = (StructObjectInspector) oi1;
      StructObjectInspector soi2 = (StructObjectInspector) oi2;
      List<? extends StructField> fields1 = soi1.getAllStructFieldRefs();
      List<? extends StructField> fields2 = soi2.getAllStructFieldRefs();
      for (int i = 0; i < Math.min(fields1.size(), fields2.size()); i++) {
        StructField f1 = fields1.get(i);
        StructField f2 = fields2.get(i);
        int r = compare(soi1.getStructFieldData(o1, f1), f1.getFieldObjectInspector(),
            soi2.getStructFieldData(o2, f2), f2.getFieldObjectInspector());
        if (r != 0) {
          return r;
        }
      }
      return Integer.compare(fields1.size(), fields2.size());
    case LIST:
      ListObjectInspector loi1 = (ListObjectInspector) oi1;
      ListObjectInspector loi2 = (ListObjectInspector) oi2;
      int length1 = loi1.getListLength(o1);
      int length2 = loi2.getListLength(o2);
      for (int i = 0; i < Math.min(length1, length2); i++) {
        int r = compare(loi1.getListElement(o1, i), loi1.getListElementObjectInspector(),
            loi2.getListElement(o2, i), loi2.getListElementObjectInspector());
        if (r != 0) {
          return r;
        }
      }
      return Integer.compare(length1, length2);
    default:
      throw new RuntimeException("Compare on " + oi1.getCategory() + " type not supported!");
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int comparePrimitive(Object o1, PrimitiveObjectInspector oi1, Object o2,
      PrimitiveObjectInspector oi2) {
    PrimitiveCategory category = oi1.getPrimitiveCategory();
    if (category != oi2.getPrimitiveCategory()) {
      return category.compareTo(oi2.getPrimitiveCategory());
    }
    switch (category) {
    case VOID:
      return 0;
    case BOOLEAN:
      return Boolean.compare(((BooleanObjectInspector) oi1).get(o1), ((BooleanObjectInspector) oi2).get(o2));
    case BYTE:
      return Byte.compare(((ByteObjectInspector) oi1).get(o1), ((ByteObjectInspector) oi2).get(o2));
    case SHORT:
      return Short.compare(((ShortObjectInspector) oi1).get(o1), ((ShortObjectInspector) oi2).get(o2));
    case INT:
      return Integer.compare(((IntObjectInspector) oi1).get(o1), ((IntObjectInspector) oi2).get(o2));
    case LONG:
      return Long.compare(((LongObjectInspector) oi1).get(o1), ((LongObjectInspector) oi2).get(o2));
    case FLOAT:
      return compareDouble(((FloatObjectInspector) oi1).get(o1), ((FloatObjectInspector) oi2).get(o2));
    case DOUBLE:
      return compareDouble(((DoubleObjectInspector) oi1).get(o1), ((DoubleObjectInspector) oi2).get(o2));
    case STRING:
      if (!oi1.preferWritable() && !oi2.preferWritable()) {
        return ((String) oi1.getPrimitiveJavaObject(o1)).compareTo((String) oi2.getPrimitiveJavaObject(o2));
      }
      // Strings, CHAR, VARCHAR, binary, dates, times, intervals and decimals: by their writables.
    default:
      return ((Comparable) oi1.getPrimitiveWritableObject(o1)).compareTo(oi2.getPrimitiveWritableObject(o2));
    }
  }

  /** 0.0 and -0.0 are equal, as IEEE 754 has it; NaN is larger than any other value. */
  private static int compareDouble(double v1, double v2) {
    return v1 == 0.0d && v2 == 0.0d ? 0 : Double.compare(v1, v2);
  }

  /**
   * Compares a row's two values. A side whose argument is a constant (isConstant[index]) is
   * compared by its value cached in constants, which the first row that gives it fills; a null
   * value then stands for the cached one.
   */
  public static int fastCompare(Object o1, ObjectInspector oi1, Object o2, ObjectInspector oi2,
      boolean[] isConstant, Object[] constants, int index1, int index2) {
    if (isConstant[index1]) {
      if (constants[index1] == null) {
        constants[index1] = copyToStandardObject(o1, oi1, ObjectInspectorCopyOption.WRITABLE);
      }
      o1 = constants[index1];
      oi1 = getStandardObjectInspector(oi1, ObjectInspectorCopyOption.WRITABLE);
    }
    if (isConstant[index2]) {
      if (constants[index2] == null) {
        constants[index2] = copyToStandardObject(o2, oi2, ObjectInspectorCopyOption.WRITABLE);
      }
      o2 = constants[index2];
      oi2 = getStandardObjectInspector(oi2, ObjectInspectorCopyOption.WRITABLE);
    }
    return compare(o1, oi1, o2, oi2);
  }

  /** Compares two batches row by row; a constant argument's value repeats in its batch. */
  public static int[] fastCompare(Object[] o1, ObjectInspector oi1, Object[] o2, ObjectInspector oi2,
      boolean[] isConstant, int index1, int index2) {
    return compare(o1, oi1, o2, oi2);
  }

  /** Compares two batches of values row by row. */
  public static int[] compare(Object[] o1, ObjectInspector oi1, Object[] o2, ObjectInspector oi2) {
    int[] result = new int[o1.length];
    for (int i = 0; i < o1.length; i++) {
      result[i] = compare(o1[i], oi1, o2[i], oi2);
    }
    return result;
  }
}
