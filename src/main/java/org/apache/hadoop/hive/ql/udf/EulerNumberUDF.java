/*
 * Declares a Hive UDF named E. Its constructor stores Euler's number e into a DoubleWritable held
 * per instance, next to a package-visible logger shared by the class.
 */
package org.apache.hadoop.hive.ql.udf;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;

@Description(name = "E",
    value = "_FUNC_() - returns E ",
    extended = "Example:\n > SELECT _FUNC_() FROM src LIMIT 1;\n 2.718281828459045")
public class EulerNumberUDF extends UDF {

  private DoubleWritable value = new DoubleWritable();
  static final Log LOG = LogFactory.getLog(EulerNumberUDF.class.getName());

  public EulerNumberUDF() {
    value.set(Math.E);
  }

  public DoubleWritable evaluate() {
    return value;
  }
}
