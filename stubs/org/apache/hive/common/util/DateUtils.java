/*
 * Stand-in for the engine's DateUtils, which takes the place of Hive's class of that name. It keeps
 * Hive 2.3's members and adds the engine's reading of dates written in English: getFormatter picks
 * the format a date string is written in (such as 2011-08-02, 02-AUG-2011 or Aug 2, 2011, each with
 * or without a time), and hasTimePart tells whether the string holds a time of day.
 */
package org.apache.hive.common.util;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

public class DateUtils {

  private static final ThreadLocal<SimpleDateFormat> dateFormatLocal =
      ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd"));

  public static final int NANOS_PER_SEC = 1000000000;
  public static final BigDecimal MAX_INT_BD = new BigDecimal(Integer.MAX_VALUE);
  public static final BigDecimal NANOS_PER_SEC_BD = new BigDecimal(NANOS_PER_SEC);

  private static final String[] FIELD_NAME = {"ERA", "YEAR", "MONTH", "WEEK_OF_YEAR", "WEEK_OF_MONTH",
      "DAY_OF_MONTH", "DAY_OF_YEAR", "DAY_OF_WEEK", "DAY_OF_WEEK_IN_MONTH", "AM_PM", "HOUR", "HOUR_OF_DAY",
      "MINUTE", "SECOND", "MILLISECOND", "ZONE_OFFSET", "DST_OFFSET"};

  private static final Pattern TIME = Pattern.compile(".*\\d{1,2}:\\d{1,2}(:\\d{1,2}(\\.\\d+)?)?$");

  /** The date formats, each with the shape of the date part it reads. */
  private static final String[][] DATE_FORMATS = {
      {"\\d{4}-\\d{1,2}-\\d{1,2}", "yyyy-MM-dd"},
      {"\\d{4}/\\d{1,2}/\\d{1,2}", "yyyy/MM/dd"},
      {"\\d{1,2}-[A-Za-z]{3}-\\d{4}", "dd-MMM-yyyy"},
      {"\\d{1,2}-[A-Za-z]{3}-\\d{2}", "dd-MMM-yy"},
      {"[A-Za-z]{3} \\d{1,2}, \\d{4}", "MMM d, yyyy"},
      {"\\d{1,2} [A-Za-z]{3} \\d{4}", "d MMM yyyy"}};

  public DateUtils() {
  }

  public static SimpleDateFormat getDateFormat() {
    return dateFormatLocal.get();
  }

  public static int parseNumericValueWithRange(String fieldName, String strVal, int minValue, int maxValue)
      throws IllegalArgumentException {
    int result = 0;
    if (strVal != null) {
      result = Integer.parseInt(strVal);
      if (result < minValue || result > maxValue) {
        throw new IllegalArgumentException(String.format("%s value %d outside range [%d, %d]", fieldName, result,
            minValue, maxValue));
      }
    }
    return result;
  }

  public static String getFieldName(int field) {
    return FIELD_NAME[field];
  }

  /** Whether the string ends in a time of day, such as 12:05 or 12:05:11. */
  public static boolean hasTimePart(String dateString) {
    return TIME.matcher(dateString.trim()).matches();
  }

  /** The format the date string is written in, with its time if it has one; null for none known. */
  public static SimpleDateFormat getFormatter(String dateString) {
    String text = dateString.trim();
    boolean time = hasTimePart(text);
    String date = time ? text.substring(0, text.lastIndexOf(' ') < 0 ? 0 : text.lastIndexOf(' ')).trim() : text;
    for (String[] format : DATE_FORMATS) {
      if (date.matches(format[0])) {
        SimpleDateFormat formatter = new SimpleDateFormat(format[1] + (time ? " HH:mm:ss" : ""), Locale.ENGLISH);
        formatter.setLenient(false);
        return formatter;
      }
    }
    return null;
  }
}
