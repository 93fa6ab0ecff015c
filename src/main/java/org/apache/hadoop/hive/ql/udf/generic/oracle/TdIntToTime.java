/*
 * Turns an int that holds a time as HHmmss digits into a Hive time value. initialize requires at
 * least one argument whose primitive category is INT and declares a writable time result. evaluate
 * splits the int with integer division and remainders into hours, minutes and seconds.
 */
package org.apache.hadoop.hive.ql.udf.generic.oracle;

import org.apache.hadoop.hive.common.type.HiveTime;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentTypeException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.io.HiveTimeWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.IntWritable;

/**
 * TdIntToTime.
 *
 */
@Description(name = "td_int_to_time",
    value = "select td_int_to_time(time_int)"
    + " - Returns the time represented by the time int.",
    extended = "time_int is a int in the format 'HHmmss.'"
    + "Example:\n"
    + "   > SELECT td_int_to_time(123456) FROM src LIMIT 1;\n"
    + "  '12:34:56'")
public class TdIntToTime extends GenericUDF {
  /**
   * Validate the arguments and return the result type.
   */
  @Override
  public ObjectInspector initialize(final ObjectInspector[] arguments)
      throws UDFArgumentException {
    // Only the first argument is checked and used; extra arguments are not rejected here.
    if (arguments.length <= 0) {
      throw new UDFArgumentLengthException(ErrorMsg.ERROR_10580,
          ErrorMsgUtil.toString(arguments.length));
    }

    if (PrimitiveObjectInspector.PrimitiveCategory.INT
        != ((PrimitiveObjectInspector) arguments[0]).getPrimitiveCategory()) {
      throw new UDFArgumentTypeException(0, ErrorMsg.ERROR_10591,
          ErrorMsgUtil.toString(((PrimitiveObjectInspector) arguments[0]).getPrimitiveCategory()));
    }

    return PrimitiveObjectInspectorFactory.writableTimeObjectInspector;
  }

  /**
   * The expectation is that the argument should be an IntWritable in HHmmss form.
   */
  @Override
  public Object evaluate(final DeferredObject[] arguments) throws HiveException {
    // A SQL null input gives a null result instead of a time.
    if (arguments[0].get() == null) {
      return null;
    }

    int intTime = ((IntWritable) arguments[0].get()).get();

    // Hours are intTime/10000, minutes are what remains after removing the hours divided by 100,
    // and seconds are the last two digits. For 123456 this gives 12, then (123456-120000)/100 =
    // 34, then 123456-123400 = 56. No range check is made here, so 250000 passes hour 25 on to
    // HiveTime.
    return new HiveTimeWritable(new HiveTime(intTime/10000, (intTime-intTime/10000*10000)/100,
        intTime - (intTime/100*100)));
  }

  @Override
  public String getDisplayString(final String[] children) {
    // The assertion only runs when assertions are enabled, and the display text never includes the
    // argument.
    assert children.length == 1;
    return "td_int_to_time";
  }
}
