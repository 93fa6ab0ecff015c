/*
 * Declares the from_unixtime Hive UDF, which its annotation describes as formatting a Unix time
 * with a given pattern. Each instance holds a result Text, an initially empty lastFormat Text and
 * a default pattern Text.
 */
package org.apache.hadoop.hive.ql.udf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.LongWritable;

@Description(name = "from_unixtime",
    value = "_FUNC_(unix_time, format) - returns unix_time in "
        + "the specified format",
    extended = "Example:\n"
        + "  > SELECT _FUNC_(0, 'yyyy-MM-dd HH:mm:ss') FROM src LIMIT 1;\n"
        + "  '1970-01-01 00:00:00'")
public class FromUnixTimeUDF extends UDF {

  private final Text result = new Text();
  private final Text lastFormat = new Text();
  private final Text DEFAULT_FORMAT = new Text("yyyy-MM-dd HH:mm:ss");

  private SimpleDateFormat formatter = new SimpleDateFormat(DEFAULT_FORMAT.toString());

  public Text evaluate(LongWritable unixtime) {
    return evaluate(unixtime, DEFAULT_FORMAT);
  }

  public Text evaluate(LongWritable unixtime, Text format) {
    if (unixtime == null || format == null) {
      return null;
    }
    // The formatter is built again only when the format differs from the last one.
    if (!format.equals(lastFormat)) {
      formatter = new SimpleDateFormat(format.toString());
      lastFormat.set(format);
    }
    result.set(formatter.format(new Date(unixtime.get() * 1000L)));
    return result;
  }
}
