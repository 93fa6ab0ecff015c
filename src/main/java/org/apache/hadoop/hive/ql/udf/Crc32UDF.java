/*
 * Registers a Hive UDF named crc32 through its Description annotation. Each instance gets one
 * LongWritable and one java.util.zip.CRC32 object, both created with the instance.
 */
package org.apache.hadoop.hive.ql.udf;

import java.util.zip.CRC32;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.BytesWritable;
import org.apache.hadoop.io.Text;

@Description(
    name = "crc32",
    value = "_FUNC_(str or bin) - Computes a cyclic redundancy check value for string or binary"
        + " argument and returns bigint value.",
    extended = "Example:\n"
        + "  > SELECT _FUNC_('ABC');\n" + "  2743272264\n"
        + "  > SELECT _FUNC_(binary('ABC'));\n" + "  2743272264")
public class Crc32UDF extends UDF {
  private final LongWritable result = new LongWritable();
  private final CRC32 crc32 = new CRC32();

  public LongWritable evaluate(Text s) {
    if (s == null) {
      return null;
    }
    return evaluate(s.getBytes(), s.getLength());
  }

  public LongWritable evaluate(BytesWritable b) {
    if (b == null) {
      return null;
    }
    return evaluate(b.getBytes(), b.getLength());
  }

  private LongWritable evaluate(byte[] bytes, int length) {
    crc32.reset();
    crc32.update(bytes, 0, length);
    result.set(crc32.getValue());
    return result;
  }
}
