/*
 * Declares date_format, documented as reformatting a 'yyyy-MM-dd HH:mm:ss' time string, or one in
 * an optional given pattern, into a target pattern, and holds the formatters and reusable Text
 * buffers for that.
 */
package org.apache.hadoop.hive.ql.udf.misc;

import java.text.SimpleDateFormat;
import java.text.ParseException;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.Text;

@Description(name = "date_format",
        value = "_FUNC_(dateText,format, [pattern]) - Return time string with given format. "
                ,
        extended = 
        	"Convert time string with 'yyyy-MM-dd HH:mm:ss' pattern to time string with given pattern.\n"
        	+" (see [http://java.sun.com/j2se/1.4.2/docs/api/java/text/SimpleDateFormat.html])\n"
                + "\n"
                + "Example:\n"
                + " > SELECT _FUNC_ ('2011-05-11 12:05:11','yyyyMMdd') FRom src LIMIT 1;\n"
                + "20110511"
        		+ " > SELECT _FUNC_ ('090511','HH:mm', 'HHmmss') FRom src LIMIT 1;\n"
        		+ "09:05")
public class DateFormat extends UDF {
    /**
     * Matches the documented default input layout, for example '2011-05-11 12:05:11'.
     */
    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Built with no pattern, so it uses the default pattern and symbols of the JVM locale.
     */
    SimpleDateFormat defaultFormatter = new SimpleDateFormat();
    /**
     * Per-instance Text buffers that can be reused across calls instead of allocating new ones.
     */
    Text reformated = new Text();
    Text time = new Text();
    Text newFmtErrorText = new Text();

    public Text evaluate(Text dateText, Text format) {
        return evaluate(dateText, format, null);
    }

    public Text evaluate(Text dateText, Text format, Text pattern) {
        if (dateText == null || format == null) {
            return null;
        }
        try {
            SimpleDateFormat parser = formatter;
            if (pattern != null) {
                parser = new SimpleDateFormat(pattern.toString());
            }
            time.set(dateText);
            defaultFormatter.applyPattern(format.toString());
            reformated.set(defaultFormatter.format(parser.parse(time.toString())));
            return reformated;
        } catch (ParseException e) {
            return null;
        }
    }
}
