/*
 * Stand-in for the engine's vectorized hour expression over a long (date) column, which hive-exec
 * 2.3.9 does not hold; it reads the Calendar.HOUR_OF_DAY field through Hive's VectorUDFTimestampFieldDate.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions;

import java.util.Calendar;

public final class VectorUDFHourLong extends VectorUDFTimestampFieldDate {
  private static final long serialVersionUID = 1L;

  public VectorUDFHourLong(int colNum, int outputColumn) {
    super(Calendar.HOUR_OF_DAY, colNum, outputColumn);
  }

  public VectorUDFHourLong() {
    super();
  }
}
