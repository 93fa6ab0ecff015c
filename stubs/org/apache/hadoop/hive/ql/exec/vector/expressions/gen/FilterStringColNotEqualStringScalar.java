/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * FilterStringGroupColNotEqualStringScalar: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class FilterStringColNotEqualStringScalar extends FilterStringGroupColNotEqualStringScalar {
  public FilterStringColNotEqualStringScalar() {
  }

  public FilterStringColNotEqualStringScalar(int colNum, byte[] value) {
    super(colNum, value);
  }
}
