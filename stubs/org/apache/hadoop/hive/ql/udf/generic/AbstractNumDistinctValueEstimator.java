/*
 * Stand-in for the engine's base of its distinct-value estimators, which Hive 2.3 does not hold: a
 * sketch that estimates how many distinct values it has seen.
 */
package org.apache.hadoop.hive.ql.udf.generic;

public abstract class AbstractNumDistinctValueEstimator {
  public abstract long estimateNumDistinctValues();
}
