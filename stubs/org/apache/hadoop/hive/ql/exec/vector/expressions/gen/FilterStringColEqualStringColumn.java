/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * FilterStringGroupColEqualStringGroupColumn: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class FilterStringColEqualStringColumn extends FilterStringGroupColEqualStringGroupColumn {
  public FilterStringColEqualStringColumn() {
  }

  public FilterStringColEqualStringColumn(int colNum1, int colNum2) {
    super(colNum1, colNum2);
  }
}
