/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * StringScalarNotEqualStringGroupColumn: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class StringScalarNotEqualStringColumn extends StringScalarNotEqualStringGroupColumn {
  public StringScalarNotEqualStringColumn() {
  }

  public StringScalarNotEqualStringColumn(byte[] value, int colNum, int outputColumn) {
    super(value, colNum, outputColumn);
  }
}
