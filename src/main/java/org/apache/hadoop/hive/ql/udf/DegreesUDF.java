/*
 * Declares a Hive UDF whose annotation describes converting radians to degrees. The annotation
 * names two generated vectorized forms, one taking long input and one taking double input, both
 * producing double. Each instance keeps one DoubleWritable, and one commons-logging logger is
 * shared across instances.
 */
package org.apache.hadoop.hive.ql.udf;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.exec.vector.VectorizedExpressions;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FuncDegreesDoubleToDouble;
import org.apache.hadoop.hive.ql.exec.vector.expressions.gen.FuncDegreesLongToDouble;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;

@Description(name = "UDFDegrees", value = "_FUNC_(x) - Converts radians to degrees",
    extended = "Example:\n  > SELECT _FUNC_(30) FROM src LIMIT 1;\n  -1\n")
@VectorizedExpressions({FuncDegreesLongToDouble.class, FuncDegreesDoubleToDouble.class})
public class DegreesUDF extends UDF {

  private static final Log LOG = LogFactory.getLog(DegreesUDF.class.getName());

  private final DoubleWritable result = new DoubleWritable();

  public DoubleWritable evaluate(DoubleWritable a) {
    if (a == null) {
      return null;
    }
    result.set(Math.toDegrees(a.get()));
    return result;
  }
}
