/*
 * Stand-in for the engine's date type, which Apache Hive does not hold: a SQL date, made from
 * milliseconds since the epoch.
 */
package org.apache.hadoop.hive.common.type;

public class HiveDate extends java.sql.Date {
  public HiveDate(long millis) {
    super(millis);
  }
}
