/*
 * Stand-in for the engine's class of this name: a storage format added to the engine, whose a()
 * is its input format class.
 */
package org.apache.hadoop.hive.ql.metadata;

public final class a_2 {
  private final Class<?> inputFormat;

  public a_2(Class<?> inputFormat) {
    this.inputFormat = inputFormat;
  }

  public Class<?> a() {
    return inputFormat;
  }
}
