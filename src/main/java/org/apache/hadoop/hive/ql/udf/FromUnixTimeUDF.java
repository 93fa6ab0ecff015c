/*
 * Declares the from_unixtime Hive UDF, which its annotation describes as formatting a Unix time
 * with a given pattern. Each instance holds a result Text, an initially empty lastFormat Text and
 * a default pattern Text.
 */
package org.apache.hadoop.hive.ql.udf;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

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
}
