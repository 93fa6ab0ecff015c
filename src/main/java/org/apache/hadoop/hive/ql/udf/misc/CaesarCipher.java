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

    public Text evaluate(Text data) {
        return evaluate(data, defaultOffset);
    }

    public Text evaluate(Text data, IntWritable shift) {
        if (data == null || shift == null) {
            return null;
        }
        String s = data.toString();
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '0' && c <= '9') {
                c = (char) ('0' + Math.floorMod(c - '0' + shift.get(), 10));
            } else if (c >= 'a' && c <= 'z') {
                c = (char) ('a' + Math.floorMod(c - 'a' + shift.get(), 26));
            } else if (c >= 'A' && c <= 'Z') {
                c = (char) ('A' + Math.floorMod(c - 'A' + shift.get(), 26));
            }
            out.append(c);
        }
        resultData.set(out.toString());
        return resultData;
    }
}
