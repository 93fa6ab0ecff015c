/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * LongColNotEqualLongColumn: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class LongColNotEqualLongColumn extends org.apache.hadoop.hive.ql.exec.vector.expressions.LongColNotEqualLongColumn {
  public LongColNotEqualLongColumn() {
  }

  public LongColNotEqualLongColumn(int colNum1, int colNum2, int outputColumn) {
    super(colNum1, colNum2, outputColumn);
  }
}
