/*
 * Implements lnnvl: given one boolean condition, it returns true when the condition is false or
 * null and false when it is true. initialize checks that the first argument's type name is boolean
 * or void, stores the inspectors and builds a boolean converter per argument. evaluate reads the
 * first argument's writable boolean through its stored inspector and negates it. The same
 * BooleanWritable is reused for every row.
 */
package org.apache.hadoop.hive.ql.udf.generic.oracle;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters.Converter;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.BooleanWritable;

/**
 * Lnnvl.
 *
 */
@Description(name = "lnnvl",
    value = "_FUNC_(condition) - Evalutates a condition when one of the operands may"
    + " contains a NULL value.",
    extended = "Example:\n  "
    + "\t> SELECT _FUNC_(condition) FROM src;\n"
    + " FALSE if condition is true "
    + "  return false")
public class Lnnvl extends GenericUDF {

  /**
   * Input OI.
   */
  private ObjectInspector[] inputOIs;

  /**
   * Output OI.
   */
  private ObjectInspector outputOI;

  /**
   * Input object converters.
   */
  private Converter[] converters;

  /**
   * Shared across calls, so each evaluate overwrites it; a caller that keeps a returned value sees
   * it change on the next row.
   */
  private BooleanWritable result = new BooleanWritable();

  @Override
  public ObjectInspector initialize(final ObjectInspector[] arguments)
      throws UDFArgumentException {
    if (arguments.length <= 0) {
      throw new UDFArgumentLengthException(ErrorMsg.ERROR_10619);
    }

    // A void type is accepted alongside boolean, so a bare NULL literal passes the check.
    if (!arguments[0].getTypeName().equals("boolean") &&
        !arguments[0].getTypeName().equals("void")) {
      throw new UDFArgumentTypeException(0, ErrorMsg.ERROR_10620,
          ErrorMsgUtil.toString("boolean"), ErrorMsgUtil.toString(arguments[0].getTypeName()));
    }

    inputOIs = arguments;

    // Create the input converters
    converters = new Converter[arguments.length];
    for (int i = 0; i < arguments.length; i++) {
      converters[i] = ObjectInspectorConverters.getConverter(arguments[i],
          PrimitiveObjectInspectorFactory.writableBooleanObjectInspector);
    }

    outputOI = PrimitiveObjectInspectorFactory.writableBooleanObjectInspector;

    return outputOI;
  }

  @Override
  public Object evaluate(final DeferredObject[] arguments) throws HiveException {
    // A null condition is unknown, which this function treats as true.
    if (arguments[0].get() == null) {
      result.set(true);
      return result;
    }

    // Reads through the stored inspector of argument 0, which is why initialize must have run
    // before evaluate.
    BooleanWritable condValue = (BooleanWritable) ((PrimitiveObjectInspector)inputOIs[0])
        .getPrimitiveWritableObject(arguments[0].get());

    result.set(!condValue.get());
    return result;
  }

  @Override
  public String getDisplayString(final String[] children) {
    final StringBuilder sb = new StringBuilder();
    sb.append("lnnvl (");
    // Joins every child with a comma and space, appending the last child after the loop so that no
    // trailing separator is left.
    for (int i = 0; i < children.length - 1; i++) {
      sb.append(children[i]);
      sb.append(", ");
    }
    sb.append(children[children.length - 1]);
    sb.append(")");
    return sb.toString();
  }
}
