/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * StringGroupColNotEqualStringScalar: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class StringColNotEqualStringScalar extends StringGroupColNotEqualStringScalar {
  public StringColNotEqualStringScalar() {
  }

  public StringColNotEqualStringScalar(int colNum, byte[] value, int outputColumn) {
    super(colNum, value, outputColumn);
  }
}
