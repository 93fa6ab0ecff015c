/*
 * Declares a Hive UDF under the name string day,dayofmonth. Its annotation lists two vectorized
 * expression classes as its vectorized forms, one for long input and one for string input. Each
 * instance holds a date-only formatter, a Calendar and an IntWritable.
 */
package org.apache.hadoop.hive.ql.udf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.text.ParseException;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.exec.vector.VectorizedExpressions;
import org.apache.hadoop.hive.ql.exec.vector.expressions.VectorUDFDayOfMonthLong;
import org.apache.hadoop.hive.ql.exec.vector.expressions.VectorUDFDayOfMonthString;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;

@Description(name = "day,dayofmonth", value = "_FUNC_(date) - Returns the date of the month of date",
    extended = "date is a string in the format of 'yyyy-MM-dd HH:mm:ss' or "
        + "'yyyy-MM-dd'.\n"
        + "Example:\n"
        + "   > SELECT _FUNC_('2009-30-07', 1) FROM src LIMIT 1;\n" + "  30")
@VectorizedExpressions({VectorUDFDayOfMonthLong.class, VectorUDFDayOfMonthString.class})
public class DayOfMonthUDF extends UDF {

  private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

  // Calendar.getInstance returns a calendar in the JVM's default time zone and locale.
  private final Calendar calendar = Calendar.getInstance();
  private final IntWritable result = new IntWritable();

  public IntWritable evaluate(Text dateString) {
    if (dateString == null) {
      return null;
    }
    try {
      calendar.setTime(formatter.parse(dateString.toString()));
      result.set(calendar.get(Calendar.DAY_OF_MONTH));
      return result;
    } catch (ParseException e) {
      return null;
    }
  }
}
