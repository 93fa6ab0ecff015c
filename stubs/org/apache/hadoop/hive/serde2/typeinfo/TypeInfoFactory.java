/*
 * Stand-in for the engine's TypeInfoFactory, which takes the place of Hive's class of that name.
 * It keeps every member of Hive 2.3's factory and adds the engine's char and VARCHAR2 types of a
 * dialect, and the TIME type. Hive's char type holds no dialect, so it is the char type of that
 * length, which for a dialect may reach 65535 (Hive's own stops at 255); a VARCHAR2 type is made
 * once a length.
 */
package org.apache.hadoop.hive.serde2.typeinfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.common.type.HiveChar;
import org.apache.hadoop.hive.common.type.HiveVarchar;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils.PrimitiveTypeEntry;

public final class TypeInfoFactory {

  private TypeInfoFactory() {
  }

  public static final PrimitiveTypeInfo voidTypeInfo = new PrimitiveTypeInfo("void");
  public static final PrimitiveTypeInfo booleanTypeInfo = new PrimitiveTypeInfo("boolean");
  public static final PrimitiveTypeInfo intTypeInfo = new PrimitiveTypeInfo("int");
  public static final PrimitiveTypeInfo longTypeInfo = new PrimitiveTypeInfo("bigint");
  public static final PrimitiveTypeInfo stringTypeInfo = new PrimitiveTypeInfo("string");
  public static final PrimitiveTypeInfo charTypeInfo = new CharTypeInfo(HiveChar.MAX_CHAR_LENGTH);
  public static final PrimitiveTypeInfo varcharTypeInfo = new VarcharTypeInfo(HiveVarchar.MAX_VARCHAR_LENGTH);
  public static final PrimitiveTypeInfo floatTypeInfo = new PrimitiveTypeInfo("float");
  public static final PrimitiveTypeInfo doubleTypeInfo = new PrimitiveTypeInfo("double");
  public static final PrimitiveTypeInfo byteTypeInfo = new PrimitiveTypeInfo("tinyint");
  public static final PrimitiveTypeInfo shortTypeInfo = new PrimitiveTypeInfo("smallint");
  public static final PrimitiveTypeInfo dateTypeInfo = new PrimitiveTypeInfo("date");
  public static final PrimitiveTypeInfo timestampTypeInfo = new PrimitiveTypeInfo("timestamp");
  public static final PrimitiveTypeInfo intervalYearMonthTypeInfo = new PrimitiveTypeInfo("interval_year_month");
  public static final PrimitiveTypeInfo intervalDayTimeTypeInfo = new PrimitiveTypeInfo("interval_day_time");
  public static final PrimitiveTypeInfo binaryTypeInfo = new PrimitiveTypeInfo("binary");
  public static final DecimalTypeInfo decimalTypeInfo = new DecimalTypeInfo(38, 18);
  public static final PrimitiveTypeInfo unknownTypeInfo = new PrimitiveTypeInfo("unknown");
  /** The engine's time of day. */
  public static final PrimitiveTypeInfo timeTypeInfo = new TimeTypeInfo();

  private static ConcurrentHashMap<String, PrimitiveTypeInfo> cachedPrimitiveTypeInfo =
      new ConcurrentHashMap<String, PrimitiveTypeInfo>();

  static {
    // Unlike Hive's own factory, which has no time type and so throws "Unknown type time" when
    // getPrimitiveTypeInfo is asked for "time", this stub puts timeTypeInfo in the shared cache
    // under its name along with Hive's types, so that lookup returns this one shared instance.
    for (PrimitiveTypeInfo type : new PrimitiveTypeInfo[] {voidTypeInfo, booleanTypeInfo, intTypeInfo, longTypeInfo,
        stringTypeInfo, charTypeInfo, varcharTypeInfo, floatTypeInfo, doubleTypeInfo, byteTypeInfo, shortTypeInfo,
        dateTypeInfo, timestampTypeInfo, intervalYearMonthTypeInfo, intervalDayTimeTypeInfo, binaryTypeInfo,
        decimalTypeInfo, unknownTypeInfo, timeTypeInfo}) {
      cachedPrimitiveTypeInfo.put(type.getQualifiedName(), type);
    }
  }

  static ConcurrentHashMap<ArrayList<List<?>>, TypeInfo> cachedStructTypeInfo =
      new ConcurrentHashMap<ArrayList<List<?>>, TypeInfo>();
  static ConcurrentHashMap<List<?>, TypeInfo> cachedUnionTypeInfo = new ConcurrentHashMap<List<?>, TypeInfo>();
  static ConcurrentHashMap<TypeInfo, TypeInfo> cachedListTypeInfo = new ConcurrentHashMap<TypeInfo, TypeInfo>();
  static ConcurrentHashMap<ArrayList<TypeInfo>, TypeInfo> cachedMapTypeInfo =
      new ConcurrentHashMap<ArrayList<TypeInfo>, TypeInfo>();

  /** The type of this name, such as "int" or "varchar(10)"; made once and then shared. */
  public static PrimitiveTypeInfo getPrimitiveTypeInfo(String typeName) {
    PrimitiveTypeInfo result =
        cachedPrimitiveTypeInfo.computeIfAbsent(typeName, TypeInfoFactory::createPrimitiveTypeInfo);
    if (result == null) {
      throw new RuntimeException("Error creating PrimitiveTypeInfo instance for " + typeName);
    }
    return result;
  }

  private static PrimitiveTypeInfo createPrimitiveTypeInfo(String fullName) {
    String baseName = TypeInfoUtils.getBaseName(fullName);
    PrimitiveTypeEntry typeEntry = PrimitiveObjectInspectorUtils.getTypeEntryFromTypeName(baseName);
    if (typeEntry == null) {
      throw new RuntimeException("Unknown type " + fullName);
    }
    String[] params = TypeInfoUtils.parsePrimitiveParts(fullName).typeParams;
    if (params == null || params.length < 1) {
      return null;
    }
    switch (typeEntry.primitiveCategory) {
    case CHAR:
      return params.length == 1 ? new CharTypeInfo(Integer.valueOf(params[0])) : null;
    case VARCHAR:
      return params.length == 1 ? new VarcharTypeInfo(Integer.valueOf(params[0])) : null;
    case DECIMAL:
      return params.length == 2 ? new DecimalTypeInfo(Integer.valueOf(params[0]), Integer.valueOf(params[1])) : null;
    default:
      return null;
    }
  }

  public static CharTypeInfo getCharTypeInfo(int length) {
    return (CharTypeInfo) getPrimitiveTypeInfo(BaseCharTypeInfo.getQualifiedName("char", length));
  }

  /** The engine's char type of a dialect. */
  public static CharTypeInfo getCharTypeInfo(int length, Dialect dialect) {
    if (length <= HiveChar.MAX_CHAR_LENGTH) {
      return getCharTypeInfo(length);
    }
    CharTypeInfo result = new CharTypeInfo();
    result.setLength(length);
    return result;
  }

  /** The engine's VARCHAR2 type of a dialect. */
  public static Varchar2TypeInfo getVarchar2TypeInfo(int length, Dialect dialect) {
    return (Varchar2TypeInfo) cachedPrimitiveTypeInfo.computeIfAbsent(
        BaseCharTypeInfo.getQualifiedName("varchar2", length), name -> new Varchar2TypeInfo(length));
  }

  public static VarcharTypeInfo getVarcharTypeInfo(int length) {
    return (VarcharTypeInfo) getPrimitiveTypeInfo(BaseCharTypeInfo.getQualifiedName("varchar", length));
  }

  public static DecimalTypeInfo getDecimalTypeInfo(int precision, int scale) {
    return (DecimalTypeInfo) getPrimitiveTypeInfo(DecimalTypeInfo.getQualifiedName(precision, scale));
  }

  public static TypeInfo getPrimitiveTypeInfoFromPrimitiveWritable(Class<?> clazz) {
    String typeName = PrimitiveObjectInspectorUtils.getTypeNameFromPrimitiveWritable(clazz);
    if (typeName == null) {
      throw new RuntimeException("Internal error: Cannot get typeName for " + clazz);
    }
    return getPrimitiveTypeInfo(typeName);
  }

  public static TypeInfo getPrimitiveTypeInfoFromJavaPrimitive(Class<?> clazz) {
    return getPrimitiveTypeInfo(PrimitiveObjectInspectorUtils.getTypeNameFromPrimitiveJava(clazz));
  }

  public static TypeInfo getStructTypeInfo(List<String> names, List<TypeInfo> typeInfos) {
    ArrayList<List<?>> signature = new ArrayList<List<?>>(2);
    signature.add(names);
    signature.add(typeInfos);
    return cachedStructTypeInfo.computeIfAbsent(signature, key -> new StructTypeInfo(names, typeInfos));
  }

  public static TypeInfo getUnionTypeInfo(List<TypeInfo> typeInfos) {
    return cachedUnionTypeInfo.computeIfAbsent(typeInfos, key -> new UnionTypeInfo(typeInfos));
  }

  public static TypeInfo getListTypeInfo(TypeInfo elementTypeInfo) {
    return cachedListTypeInfo.computeIfAbsent(elementTypeInfo, ListTypeInfo::new);
  }

  public static TypeInfo getMapTypeInfo(TypeInfo keyTypeInfo, TypeInfo valueTypeInfo) {
    ArrayList<TypeInfo> signature = new ArrayList<TypeInfo>(2);
    signature.add(keyTypeInfo);
    signature.add(valueTypeInfo);
    return cachedMapTypeInfo.computeIfAbsent(signature, key -> new MapTypeInfo(keyTypeInfo, valueTypeInfo));
  }
}
