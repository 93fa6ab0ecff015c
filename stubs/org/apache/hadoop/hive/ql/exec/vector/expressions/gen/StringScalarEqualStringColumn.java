/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * StringScalarEqualStringGroupColumn: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class StringScalarEqualStringColumn extends StringScalarEqualStringGroupColumn {
  public StringScalarEqualStringColumn() {
  }

  public StringScalarEqualStringColumn(byte[] value, int colNum, int outputColumn) {
    super(value, colNum, outputColumn);
  }
}
