/*
 * Stand-in for the engine's factory of distinct-value estimators, which Hive 2.3 does not hold.
 * a(name) gives the factory of a kind of estimator (EstimatorDB); a(registers, p) reads an HLL
 * sketch of precision p, 2^p registers, given one register value a character, and estimates with
 * HyperLogLog's formula, by linear counting while the estimate is small and registers are empty.
 */
package org.apache.hadoop.hive.ql.udf.generic;

public final class NumDistinctValueEstimatorFactory {

  /** The kinds of estimator. */
  public enum EstimatorDB {
    HLL
  }

  private NumDistinctValueEstimatorFactory() {
  }

  /** The factory of the estimators of this kind (an EstimatorDB name). */
  public static NumDistinctValueEstimatorFactory a(String name) {
    EstimatorDB.valueOf(name.toUpperCase());
    return new NumDistinctValueEstimatorFactory();
  }

  public static AbstractNumDistinctValueEstimator a(String registers, float p) {
    final int m = 1 << (int) p;
    final int[] values = new int[m];
    for (int i = 0; i < Math.min(m, registers.length()); i++) {
      values[i] = registers.charAt(i);
    }
    return new AbstractNumDistinctValueEstimator() {
      @Override
      public long estimateNumDistinctValues() {
        double alpha = m == 16 ? 0.673 : m == 32 ? 0.697 : m == 64 ? 0.709 : 0.7213 / (1 + 1.079 / m);
        double sum = 0;
        int zeros = 0;
        for (int value : values) {
          sum += Math.pow(2, -value);
          zeros += value == 0 ? 1 : 0;
        }
        double estimate = alpha * m * m / sum;
        if (estimate <= 2.5 * m && zeros > 0) {
          estimate = m * Math.log((double) m / zeros);
        }
        return Math.round(estimate);
      }
    };
  }
}
