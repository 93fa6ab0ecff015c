/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * LongColEqualLongScalar: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class LongColEqualLongScalar extends org.apache.hadoop.hive.ql.exec.vector.expressions.LongColEqualLongScalar {
  public LongColEqualLongScalar() {
  }

  public LongColEqualLongScalar(int colNum, long value, int outputColumn) {
    super(colNum, value, outputColumn);
  }
}
