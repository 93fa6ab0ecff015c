/*
 * Reports whether one grouping expression was rolled up in the current output row, as a long 0 or
 * 1. initialize checks that there is exactly one argument, fixes a writable long result type and
 * builds a string-to-int converter. evaluate then reads the row's grouping flag through the
 * argument's getGroupingFuncIndex and converts it to an int. It then extracts the bit at
 * groupingIndex, inverted so that a cleared bit yields 1. Each call returns a new LongWritable.
 */
package org.apache.hadoop.hive.ql.udf.generic.oracle;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters.Converter;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorUtils;
import org.apache.hadoop.io.LongWritable;

/**
 * Grouping Class.
 * Class: Grouping is an implementation of GenericUDF to accept arguments of expr
 * and return a value. It returns 1 if the value of expr in the row is a null, else returns 0.
 * The expr must be one of the group by expressions.
 * The default output is Long type.
 */
@Description(name = "grouping", value = "_FUNC_(row_name)"
    + " - The row_name must be one of the group by expressions, and "
    + "function returns a value of 1 if the value of expr in the row "
    + "is a null, else returns zero")
public class Grouping extends GenericUDF {
  /** Output ObjectInspector. */
  private ObjectInspector outputOI;

  /**
   * Built in initialize to turn the grouping flag, treated as a Java String, into a Java Integer,
   * so evaluate depends on initialize having run first.
   */
  private Converter converter;

  /** Bit position of this expression in the grouping flag. */
  private int groupingIndex = -1;

  @Override
  public ObjectInspector initialize(final ObjectInspector[] arguments)
      throws UDFArgumentException {
    if (arguments.length != 1) {
      throw new UDFArgumentException(ErrorMsg.UNEXPECTED_GROUPING_PARAM);
    }

    outputOI = PrimitiveObjectInspectorFactory.writableLongObjectInspector;

    converter = ObjectInspectorConverters.getConverter(PrimitiveObjectInspectorFactory.javaStringObjectInspector,
        PrimitiveObjectInspectorFactory.javaIntObjectInspector);

    return outputOI;
  }


  @Override
  public Object evaluate(final DeferredObject[] arguments) throws HiveException {
    org.apache.hadoop.hive.ql.exec.x eval = arguments[0].getEval();
    // The argument must expose an evaluator of type v; a missing evaluator or any other type is
    // rejected with the same grouping error.
    if (!(eval instanceof org.apache.hadoop.hive.ql.exec.v)) {
      throw new UDFArgumentException(ErrorMsg.UNEXPECTED_GROUPING_PARAM);
    }

    Object index = arguments[0].getGroupingFuncIndex();
    Object objectValue;
    // Rejects the call when the flag cannot be converted, when no flag is available, or when the
    // bit position is still negative (the field starts at -1). As a result, the shift below only
    // ever uses a position of 0 or more.
    if ((objectValue = converter.convert(index)) == null || index == null ||
        groupingIndex < 0) {
      throw new UDFArgumentException(ErrorMsg.UNEXPECTED_GROUPING_PARAM);
    }

    int intFlag = PrimitiveObjectInspectorUtils.getInt(objectValue,
        PrimitiveObjectInspectorFactory.javaIntObjectInspector);

    // A negative flag is refused before the bit test, so the inversion below only acts on
    // non-negative flags.
    if (intFlag < 0) {
      throw new UDFArgumentException(ErrorMsg.UNEXPECTED_GROUPING_PARAM);
    }

    // A cleared bit in the flag means the expression was aggregated away
    LongWritable result = new LongWritable((~intFlag & 1 << groupingIndex) >> groupingIndex);

    // The shift binds tighter than the AND, so the value is (~flag & (1 << index)) >> index. For
    // flag 5 (binary 101) and index 1, ~5 & 2 is 2, which shifts right to 1. With index 0, ~5 & 1
    // is 0.
    return result;
  }

  @Override
  public String getDisplayString(final String[] children) {
    final StringBuilder sb = new StringBuilder();
    sb.append("grouping(");
    sb.append(children[0]);
    sb.append(")");
    return sb.toString();
  }
}
