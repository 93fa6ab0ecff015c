/*
 * Stand-in for the engine's DateParser, which takes the place of Hive's class of that name: it
 * keeps Hive's parsing of yyyy-MM-dd dates and adds the engine's parsing with a given format.
 */
package org.apache.hive.common.util;

import java.sql.Date;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class DateParser {
  private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
  private final ParsePosition pos = new ParsePosition(0);

  public DateParser() {
  }

  public Date parseDate(String strValue) {
    Date result = new Date(0);
    return parseDate(strValue, result) ? result : null;
  }

  public boolean parseDate(String strValue, Date result) {
    return parseDate(strValue, result, formatter);
  }

  /** Parses the string with the format into result; false when it does not parse. */
  public boolean parseDate(String strValue, Date result, SimpleDateFormat format) {
    pos.setIndex(0);
    java.util.Date parsedVal = format.parse(strValue, pos);
    if (parsedVal == null) {
      return false;
    }
    result.setTime(parsedVal.getTime());
    return true;
  }
}
