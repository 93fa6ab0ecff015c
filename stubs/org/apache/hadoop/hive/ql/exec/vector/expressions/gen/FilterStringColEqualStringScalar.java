/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * FilterStringGroupColEqualStringScalar: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class FilterStringColEqualStringScalar extends FilterStringGroupColEqualStringScalar {
  public FilterStringColEqualStringScalar() {
  }

  public FilterStringColEqualStringScalar(int colNum, byte[] value) {
    super(colNum, value);
  }
}
