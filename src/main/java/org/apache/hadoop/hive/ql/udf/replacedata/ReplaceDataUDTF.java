/*
 * Emits one output row per input row, either copying each leading data column or substituting a
 * supplied value for a listed column whose argument is the marker passed last. initialize must run
 * before process: it reads the constant name list at position length-4, requires each matching
 * argument to be primitive, and fills the name maps that process reads. process pairs the names at
 * length-3 with the values at length-2 and picks the original or the replacement for each column.
 * It then converts the chosen value into a writable of the column's type. A row that fails inside
 * the try raises a HiveException.
 */
package org.apache.hadoop.hive.ql.udf.replacedata;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.hadoop.hive.common.type.HiveDate;
import org.apache.hadoop.hive.common.type.HiveDecimal;
import org.apache.hadoop.hive.common.type.HiveIntervalDayTime;
import org.apache.hadoop.hive.common.type.HiveIntervalYearMonth;
import org.apache.hadoop.hive.common.type.HiveVarchar;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDTF;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.lazy.LazyPrimitive;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.StandardConstantListObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.StructObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils;
import org.apache.hadoop.io.Text;

@Description(
    name = "replace_data",
    value = "_FUNC_(c1 columnType1,c2 columnType2,..., columnsToReturn List<String>, columnsToReplace List<String>"
        + ", valuesToReplace List<String>, valueToBeReplaced String)"
        + "replacing some columns by given values. \n"
        + "Includes the position of items in the original table"
)
public class ReplaceDataUDTF extends GenericUDTF {

  /**
   * Keyed by column name; each inspector's primitive category is the type that convertValue must
   * produce for that column.
   */
  private Map<String, PrimitiveObjectInspector> columnInspectors;
  /**
   * Maps each column name to its argument position, which is also the column's slot in the output
   * array and struct. A repeated name keeps its later position.
   */
  private Map<String, Integer> columnIndexes;
  private StructObjectInspector outputInspector = null;
  private List<ObjectInspector> outputInspectors;

  /**
   * Nothing is buffered between rows, so there is nothing left to emit or release here.
   */
  @Override
  public void close() throws HiveException {

  }

  @Override
  public StructObjectInspector initialize(ObjectInspector[] args) throws UDFArgumentException {
    // the last four arguments are list<columnsToReturn>, list<columnsToReplace>, list<valuesToReplace>, valueToBeReplace
    if (args.length <= 4) {
      throw new UDFArgumentException(ErrorMsg.UDTF_REPLACEMISSINGDATA_NUM);
    }
    columnIndexes = new HashMap();
    List<String> fieldNames = new ArrayList<String>();
    outputInspectors = new ArrayList();
    columnInspectors = new HashMap();
    // The cast requires the name list to be a constant; any other inspector fails here with a
    // ClassCastException.
    StandardConstantListObjectInspector columnListOI = (StandardConstantListObjectInspector) args[args.length - 4];
    // numCol comes from the name list, not from the argument count, and must equal args.length -
    // 4. More names reach the trailing list arguments and fail the primitive check; fewer names
    // make every row fail in process. Example: seven arguments need exactly three names.
    int numCol = columnListOI.getWritableConstantValue().size();
    for (int i = 0; i < numCol; i++) {
      String fieldName = ((Text) columnListOI.getWritableConstantValue().get(i)).toString();
      // Only primitive columns are accepted, since output conversion works per primitive category.
      if (!(args[i] instanceof PrimitiveObjectInspector)) {
        throw new UDFArgumentException(ErrorMsg.UDTF_REPLACEMISSINGDATA_ARGS);
      }
      columnInspectors.put(fieldName, (PrimitiveObjectInspector) args[i]);
      columnIndexes.put(fieldName, i);
      fieldNames.add(fieldName);
      // Writable inspectors match convertValue, which returns only writables or null.
      outputInspectors.add(PrimitiveObjectInspectorFactory.getPrimitiveWritableObjectInspector(((PrimitiveObjectInspector) args[i]).getTypeInfo()));
    }
    outputInspector = ObjectInspectorFactory.getStandardStructObjectInspector(fieldNames, outputInspectors);
    return outputInspector;
  }

  @Override
  public void process(Object[] args) throws HiveException {
    int i;
    // A listed column is replaced only when its argument equals the marker.
    Object marker = args[args.length - 1];
    List replacedColumns = (List) args[args.length - 3];
    List<String> replacedColumnsStr = new ArrayList();
    for (i = 0; i < replacedColumns.size(); i++) {
      replacedColumnsStr.add(((Text) replacedColumns.get(i)).toString());
    }
    // This list is read from the same position as the constant name list that initialize used. So
    // entry i names data column i and sets where its value lands.
    List columnsToReplace = (List) args[args.length - 4];
    List<String> columnsToReplaceStr = new ArrayList();
    for (i = 0; (i < columnsToReplace.size()); i++) {
      columnsToReplaceStr.add(((Text) columnsToReplace.get(i)).toString());
    }
    Object output[] = new Object[args.length - 4];
    List replaceValues = (List) args[args.length - 2];
    // Values pair by position with the names at length-3. That list must be at least as long as
    // the value list, or get throws here, outside the try. A repeated name keeps its last value.
    Map<String, Object> replaceValuesMap = new HashMap();
    for (i = 0; (i < replaceValues.size()); i++) {
      replaceValuesMap.put(replacedColumnsStr.get(i), replaceValues.get(i));
    }
    try {
      //copy all columns
      for (i = 0; i < output.length; i++) {
        // The row fails through the catch below in two cases: the name list holds fewer than
        // output.length names, or a name is unknown, so unboxing its null index throws.
        String colname = columnsToReplaceStr.get(i);
        // An argument equal to the marker is a match. When the argument and the marker are both
        // null they match, and the listed column takes its replacement. Example: with names
        // [a, b], replace list [b] and marker m, b is replaced only when args[1] equals m, and a
        // is always copied.
        if (!replacedColumnsStr.contains(colname) || !Objects.equals(args[i], marker)) {
          //keep the value in the origin table
          if (args[i] == null) {
            output[columnIndexes.get(colname)] = convertValue(null, columnInspectors.get(colname).getPrimitiveCategory());
          } else if (args[i] instanceof LazyPrimitive) {
            output[columnIndexes.get(colname)] = convertValue(((LazyPrimitive) args[i]).getWritableObject(), columnInspectors.get(colname).getPrimitiveCategory());
          } else {
            output[columnIndexes.get(colname)] = convertValue(args[i], columnInspectors.get(colname).getPrimitiveCategory());
          }
        } else {
          //read the new value in the replace values map and transform it in writable data
          output[columnIndexes.get(colname)] = convertValue(replaceValuesMap.get(colname),
              columnInspectors.get(colname).getPrimitiveCategory());
        }
      }
      // forward is inside the try, so an error while emitting the row is raised too.
      forward(output);
    } catch (Exception e) {
      throw new HiveException(e);
    }
  }

  /**
   * Finds an inspector from the value's runtime class and reads the value through it with the
   * getter for category. It then wraps the result with the Java inspector's writable factory.
   * Example: an Integer 7 with category LONG is read by getLong as 7 and returned as a
   * LongWritable of 7. A null value returns null before any lookup.
   */
  private static Object convertValue(Object value, PrimitiveObjectInspector.PrimitiveCategory category)
      throws Exception {
    if (value == null) {
      return null;
    }
    ObjectInspector inputOI = PrimitiveObjectInspectorFactory.getPrimitiveObjectInspectorFromClass(value.getClass());
    if (category == PrimitiveObjectInspector.PrimitiveCategory.BOOLEAN) {
      boolean v = PrimitiveObjectInspectorUtils.getBoolean(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaBooleanObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.BYTE) {
      byte v = PrimitiveObjectInspectorUtils.getByte(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaByteObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.SHORT) {
      short v = PrimitiveObjectInspectorUtils.getShort(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaShortObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.INT) {
      int v = PrimitiveObjectInspectorUtils.getInt(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaIntObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.LONG) {
      long v = PrimitiveObjectInspectorUtils.getLong(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaLongObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.FLOAT) {
      float v = PrimitiveObjectInspectorUtils.getFloat(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaFloatObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.DOUBLE) {
      double v = PrimitiveObjectInspectorUtils.getDouble(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaDoubleObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.STRING) {
      String v = PrimitiveObjectInspectorUtils.getString(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaStringObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.VARCHAR) {
      HiveVarchar v = PrimitiveObjectInspectorUtils.getHiveVarchar(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaHiveVarcharObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.DATE) {
      java.sql.Date v = PrimitiveObjectInspectorUtils.getDate(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaDateObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.TIMESTAMP) {
      Timestamp v = PrimitiveObjectInspectorUtils.getTimestamp(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaTimestampObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.INTERVAL_YEAR_MONTH) {
      HiveIntervalYearMonth v = PrimitiveObjectInspectorUtils.getHiveIntervalYearMonth(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaHiveIntervalYearMonthObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.INTERVAL_DAY_TIME) {
      HiveIntervalDayTime v = PrimitiveObjectInspectorUtils.getHiveIntervalDayTime(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaHiveIntervalDayTimeObjectInspector.getPrimitiveWritableObject(v);
    } else if (category == PrimitiveObjectInspector.PrimitiveCategory.DECIMAL) {
      HiveDecimal v = PrimitiveObjectInspectorUtils.getHiveDecimal(value, (PrimitiveObjectInspector) inputOI);
      return PrimitiveObjectInspectorFactory.javaHiveDecimalObjectInspector.getPrimitiveWritableObject(v);
    }

    // Categories not handled above, such as CHAR or BINARY, end here with ERROR_10401 and the
    // category as its message argument.
    throw new UDFArgumentException(ErrorMsg.ERROR_10401, ErrorMsgUtil.toString(category));
  }
}
