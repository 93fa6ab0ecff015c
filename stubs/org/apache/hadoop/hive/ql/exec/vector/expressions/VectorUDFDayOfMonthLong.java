/*
 * Stand-in for the engine's vectorized day-of-month expression over a long (date) column, which hive-exec
 * 2.3.9 does not hold; it reads the Calendar.DAY_OF_MONTH field through Hive's VectorUDFTimestampFieldDate.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions;

import java.util.Calendar;

public final class VectorUDFDayOfMonthLong extends VectorUDFTimestampFieldDate {
  private static final long serialVersionUID = 1L;

  public VectorUDFDayOfMonthLong(int colNum, int outputColumn) {
    super(Calendar.DAY_OF_MONTH, colNum, outputColumn);
  }

  public VectorUDFDayOfMonthLong() {
    super();
  }
}
