/*
 * Implements zeroifnull. It returns the input converted to a type fixed by its category, or a zero
 * of that type when the input is null. initialize maps the single primitive argument to int,
 * bigint, double or the argument's own decimal type and builds the matching converter. evaluate
 * either returns a prepared zero or runs that converter.
 */
package org.apache.hadoop.hive.ql.udf.generic.oracle;

import org.apache.hadoop.hive.common.type.HiveDecimal;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.hive.serde2.io.HiveDecimalWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector.Category;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorUtils;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector.PrimitiveCategory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;

@Description(name = "zeroifnull", value="_FUNC_(input) - Returns 0 if input is null",
  extended = "Example:\n"
  + " > SELECT _FUNC_(null) FROM src;\n"
  + " 0")
public class ZeroIfNullGenericUDF extends GenericUDF {
  private transient PrimitiveObjectInspector primitiveInspector;
  private transient ObjectInspector outputInspector;
  private transient ObjectInspectorConverters.Converter converter;

  private transient PrimitiveCategory inputCategory;

  /**
   * Zero constants shared by every instance; the same objects are returned on each null row.
   */
  private static final IntWritable zeroInt = new IntWritable(0);
  private static final LongWritable zeroLong = new LongWritable(0L);
  private static final DoubleWritable zeroDouble = new DoubleWritable(0.0d);
  private static final HiveDecimalWritable zeroDecimal = new HiveDecimalWritable(HiveDecimal.ZERO);

  /**
   * Reports false, so this UDF is not marked ready for vector mode.
   */
  @Override
  public boolean isVectorModeReady() {
    return false;
  }

  /**
   * Needs exactly one primitive argument; null literal, byte, short and int map to int, long to
   * bigint, float, double and string kinds to double, and decimal to its own decimal type.
   */
  @Override
  public ObjectInspector initialize(ObjectInspector[] arguments)
      throws UDFArgumentException {
    if (arguments.length != 1) {
      throw new UDFArgumentLengthException(ErrorMsg.ERROR_10590);
    }

    //检查参数的类型是否正确，如果参数类型不被支持的话，抛出异常
    Category argKind = arguments[0].getCategory();
    if (argKind != Category.PRIMITIVE) {
      throw new UDFArgumentTypeException(0,
          ErrorMsg.ERROR_10401, ErrorMsgUtil.toString(arguments[0].getTypeName()));
    }

    // Kept for the null check in evaluate.
    primitiveInspector = (PrimitiveObjectInspector)arguments[0];

    inputCategory = primitiveInspector.getPrimitiveCategory();
    switch(inputCategory) {
    case VOID:
    case BYTE:
    case SHORT:
    case INT:
      converter = ObjectInspectorConverters.getConverter(arguments[0], PrimitiveObjectInspectorFactory.writableIntObjectInspector);
      outputInspector = PrimitiveObjectInspectorFactory.writableIntObjectInspector;
      break;
    case LONG:
      converter = ObjectInspectorConverters.getConverter(arguments[0], PrimitiveObjectInspectorFactory.writableLongObjectInspector);
      outputInspector = PrimitiveObjectInspectorFactory.writableLongObjectInspector;
      break;
    case FLOAT:
    case DOUBLE:
    // String kinds are converted to double, so a VARCHAR input yields a double result.
    case STRING:
    case VARCHAR:
    case VARCHAR2:
    case CHAR:
      converter = ObjectInspectorConverters.getConverter(arguments[0], PrimitiveObjectInspectorFactory.writableDoubleObjectInspector);
        outputInspector = PrimitiveObjectInspectorFactory.writableDoubleObjectInspector;
        break;
      // Decimal keeps its precision and scale through a writable inspector built from the
      // argument's own type info.
      case DECIMAL:
      outputInspector = PrimitiveObjectInspectorFactory
          .getPrimitiveWritableObjectInspector(((PrimitiveObjectInspector)arguments[0]).getTypeInfo());
      converter = ObjectInspectorConverters.getConverter(arguments[0], outputInspector);
      break;
    default:
      throw new UDFArgumentException(ErrorMsg.INVALID_TYPE, inputCategory.name());
    }

    return outputInspector;
  }

  @Override
  public Object evaluate(DeferredObject[] arguments) throws HiveException {
    // A value counts as null when the deferred object is null or its standard Java copy is null.
    if (arguments[0].get() == null || ObjectInspectorUtils.copyToStandardJavaObject(arguments[0].get(), primitiveInspector) == null) {
      switch(inputCategory) {
      case VOID:
      case BYTE:
      case SHORT:
      case INT:
        return zeroInt;
      case LONG:
        return zeroLong;
      case FLOAT:
      case DOUBLE:
      case STRING:
      case VARCHAR:
      case VARCHAR2:
      case CHAR:
        return zeroDouble;
      case DECIMAL:
        // A new decimal zero is built on each call.
        return new HiveDecimalWritable(HiveDecimal.ZERO);
      }
      // Categories outside this switch were already rejected by initialize.
      throw new HiveException(ErrorMsg.INVALID_TYPE, inputCategory.name());
    } else {
      return converter.convert(arguments[0].get());
    }
  }

  /**
   * Joins the child expressions with commas, e.g. {"x"} gives "zeroifnull (x)".
   */
  @Override
  public String getDisplayString(String[] children) {
    StringBuilder sb = new StringBuilder();
    sb.append("zeroifnull (");
    for (int i = 0; i < children.length - 1; i++) {
      sb.append(children[i]);
      sb.append(", ");
    }
    sb.append(children[children.length - 1]);
    sb.append(")");
    return sb.toString();
  }

}
