/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * FilterStringScalarNotEqualStringGroupColumn: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class FilterStringScalarNotEqualStringColumn extends FilterStringScalarNotEqualStringGroupColumn {
  public FilterStringScalarNotEqualStringColumn() {
  }

  public FilterStringScalarNotEqualStringColumn(byte[] value, int colNum) {
    super(value, colNum);
  }
}
