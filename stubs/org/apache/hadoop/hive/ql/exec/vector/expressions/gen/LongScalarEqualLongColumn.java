/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * LongScalarEqualLongColumn: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class LongScalarEqualLongColumn extends org.apache.hadoop.hive.ql.exec.vector.expressions.LongScalarEqualLongColumn {
  public LongScalarEqualLongColumn() {
  }

  public LongScalarEqualLongColumn(long value, int colNum, int outputColumn) {
    super(value, colNum, outputColumn);
  }
}
