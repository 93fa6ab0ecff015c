/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * FilterStringScalarEqualStringGroupColumn: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class FilterStringScalarEqualStringColumn extends FilterStringScalarEqualStringGroupColumn {
  public FilterStringScalarEqualStringColumn() {
  }

  public FilterStringScalarEqualStringColumn(byte[] value, int colNum) {
    super(value, colNum);
  }
}
