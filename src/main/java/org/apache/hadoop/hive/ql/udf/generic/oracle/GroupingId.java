/*
 * Packs the nullness of every argument into one long. Each null argument contributes a 1 bit, and
 * the first argument lands in the most significant position. initialize accepts any number and
 * type of arguments and only fixes the writable long output type. evaluate records nulls in a
 * BitSet and then folds it into an int.
 */
package org.apache.hadoop.hive.ql.udf.generic.oracle;

import java.util.BitSet;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.LongWritable;

/**
 * GroupingId Class.
 * Class: GroupingId is an implementation of GenericUDF to accept arguments
 * and return a Long value. It returns a value of 1 if any value of expr in the row
 * is a null, else returns zero. The rowX can be one row or multi rows.
 * The default output is Long type.
 */
@Description(name = "grouping_id", value = "_FUNC_(row1, row2 \u2026\u2026)"
    + " - The rowX must be one of the group by expressions, and "
    + "function returns a value of 1 if any value of expr in the row "
    + "is a null, else returns zero")
public class GroupingId extends GenericUDF {
  /** Output ObjectInspector. */
  private ObjectInspector outputOI;


  @Override
  public ObjectInspector initialize(final ObjectInspector[] arguments)
      throws UDFArgumentException {

    outputOI = PrimitiveObjectInspectorFactory.writableLongObjectInspector;

    return outputOI;
  }


  /**
   * Builds a bit mask with one bit per argument, set where the argument is null.
   */
  @Override
  public Object evaluate(final DeferredObject[] arguments) throws HiveException {
    // A null argument array gives a null result rather than 0.
    if (arguments == null) {
      return null;
    }

    BitSet bits = new BitSet(arguments.length);
    for (int i = arguments.length-1; i >= 0; i--) {
      if (arguments[i].get() == null) {
        bits.set(i, true);
      }
    }

    // Shifting left before adding each bit puts argument 0 highest. With three arguments where the
    // first and last are null, value goes 1, then binary 10, then 101, giving 5.
    long value = 0;
    for (int i = 0; i < arguments.length; i++) {
      value = value << 1;
      value += bits.get(i) ? 1 : 0;
    }

    return new LongWritable(value);
  }

  /**
   * Only the first child's text is shown, however many arguments were passed.
   */
  @Override
  public String getDisplayString(final String[] children) {
    final StringBuilder sb = new StringBuilder();
    sb.append("grouping_id(");
    sb.append(children[0]);
    sb.append(")");
    return sb.toString();
  }
}
