/*
 * Stand-in for the engine's vectorized expression of this name, which hive-exec 2.3.9 holds as
 * StringGroupColEqualStringScalar: the same expression under the engine's name.
 */
package org.apache.hadoop.hive.ql.exec.vector.expressions.gen;

public class StringColEqualStringScalar extends StringGroupColEqualStringScalar {
  public StringColEqualStringScalar() {
  }

  public StringColEqualStringScalar(int colNum, byte[] value, int outputColumn) {
    super(colNum, value, outputColumn);
  }
}
