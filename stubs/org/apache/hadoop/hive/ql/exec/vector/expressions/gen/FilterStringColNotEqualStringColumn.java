/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * FilterStringGroupColNotEqualStringGroupColumn: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class FilterStringColNotEqualStringColumn extends FilterStringGroupColNotEqualStringGroupColumn {
  public FilterStringColNotEqualStringColumn() {
  }

  public FilterStringColNotEqualStringColumn(int colNum1, int colNum2) {
    super(colNum1, colNum2);
  }
}
