/*
 * Declares the hex Hive UDF. Its annotation describes hexadecimal output for numbers, binaries and
 * strings and names FuncHex as its vectorized form. Each instance owns one Text for its result.
 */
package org.apache.hadoop.hive.ql.udf;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.exec.vector.VectorizedExpressions;
import org.apache.hadoop.hive.ql.exec.vector.expressions.FuncHex;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.LongWritable;

@Description(name = "hex",
    value = "_FUNC_(n, bin, or str) - Convert the argument to hexadecimal ",
    extended = "If the argument is a string, returns two hex digits "
        + "for each character in the string.\n"
        + "If the argument is a number or binary, returns the hexadecimal "
        + "representation.\n"
        + "Example:\n  > SELECT _FUNC_(17) FROM src LIMIT 1;\n  "
        + "'H1'\n  "
        + "> SELECT _FUNC_('Facebook') FROM src LIMIT 1;\n "
        + " '46616365626F6F6B'")
@VectorizedExpressions({FuncHex.class})
public class HexUDF extends UDF {

  private final Text result = new Text();

  public Text evaluate(LongWritable n) {
    if (n == null) {
      return null;
    }
    result.set(Long.toHexString(n.get()).toUpperCase());
    return result;
  }

  public Text evaluate(Text s) {
    if (s == null) {
      return null;
    }
    return evaluate(s.getBytes(), s.getLength());
  }

  public Text evaluate(BytesWritable b) {
    if (b == null) {
      return null;
    }
    return evaluate(b.getBytes(), b.getLength());
  }

  private Text evaluate(byte[] bytes, int length) {
    StringBuilder hex = new StringBuilder(length * 2);
    for (int i = 0; i < length; i++) {
      hex.append(String.format("%02X", bytes[i] & 0xFF));
    }
    result.set(hex.toString());
    return result;
  }
}
