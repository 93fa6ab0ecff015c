/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * LongScalarNotEqualLongColumn: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class LongScalarNotEqualLongColumn extends org.apache.hadoop.hive.ql.exec.vector.expressions.LongScalarNotEqualLongColumn {
  public LongScalarNotEqualLongColumn() {
  }

  public LongScalarNotEqualLongColumn(long value, int colNum, int outputColumn) {
    super(value, colNum, outputColumn);
  }
}
