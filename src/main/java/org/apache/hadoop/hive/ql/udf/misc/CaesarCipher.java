/*
 * Declares the caesar_cipher function, documented as shifting digits and letters by an optional
 * amount that defaults to 3, and holds that default shift and a reusable result buffer.
 */
package org.apache.hadoop.hive.ql.udf.misc;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;

@Description(name = "caesar_cipher",
        value = "_FUNC_(data_string[, shift_value]) - "
                + "Returns the data encrypted with caesar cipher.\n"
                + "  Only digits and letters are encrypted and the default shift value of caesar cipher is 3",
        extended = "Example:\n"
                + "  > SELECT _FUNC_('012abc6789') FROM src LIMIT 1;\n"
                + "  '345def9012'\n"
                + "  > SELECT _FUNC_('012ABC6789', 1) FROM src LIMIT 1;\n"
                + "  '123BCD7890'"
)
public class CaesarCipher extends UDF {
    /**
     * Static, so every instance shares this one IntWritable holding 3.
     */
    private static IntWritable defaultOffset = new IntWritable(3);
    private Text resultData = new Text();
}
