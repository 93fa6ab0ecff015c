/*
 * Declares the hour Hive UDF, with separate vectorized forms for long and string input. Each
 * instance holds two formatters matching the full date-time and time-only patterns in its
 * annotation, plus a Calendar and an IntWritable.
 */
package org.apache.hadoop.hive.ql.udf;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.text.ParseException;
import java.util.Date;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.exec.vector.VectorizedExpressions;
import org.apache.hadoop.hive.ql.exec.vector.expressions.VectorUDFHourLong;
import org.apache.hadoop.hive.ql.exec.vector.expressions.VectorUDFHourString;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;

@Description(name = "hour", value = "_FUNC_(date) - Returns the hour of date",
    extended = "date is a string in the format of 'yyyy-MM-dd HH:mm:ss' or "
        + "'HH:mm:ss'.\n"
        + "Example:\n"
        + "   > SELECT _FUNC_('2009-07-30 12:58:59') FROM src LIMIT 1;\n"
        + "  12\n"
        + "  > SELECT _FUNC_('12:58:59') FROM src LIMIT 1;\n" + "  12")
@VectorizedExpressions({VectorUDFHourLong.class, VectorUDFHourString.class})
public class HourUDF extends UDF {

  private final SimpleDateFormat formatter1 = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");

  private final SimpleDateFormat formatter2 = new SimpleDateFormat("HH:mm:ss");

  // SimpleDateFormat and Calendar hold mutable parse state and are not synchronized, so one
  // instance of this class should not be used from several threads at once.
  private final Calendar calendar = Calendar.getInstance();
  private final IntWritable result = new IntWritable();

  public IntWritable evaluate(Text dateString) {
    if (dateString == null) {
      return null;
    }
    try {
      Date date;
      try {
        date = formatter1.parse(dateString.toString());
      } catch (ParseException e) {
        date = formatter2.parse(dateString.toString());
      }
      calendar.setTime(date);
      result.set(calendar.get(Calendar.HOUR_OF_DAY));
      return result;
    } catch (ParseException e) {
      return null;
    }
  }
}
