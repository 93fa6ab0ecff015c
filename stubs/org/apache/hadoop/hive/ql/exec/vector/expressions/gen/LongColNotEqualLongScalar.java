/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * LongColNotEqualLongScalar: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class LongColNotEqualLongScalar extends org.apache.hadoop.hive.ql.exec.vector.expressions.LongColNotEqualLongScalar {
  public LongColNotEqualLongScalar() {
  }

  public LongColNotEqualLongScalar(int colNum, long value, int outputColumn) {
    super(colNum, value, outputColumn);
  }
}
