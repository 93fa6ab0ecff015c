/*
 * Registers the name contains, documented as testing whether a record matches a full-text search,
 * and marks it deterministic through UDFType.
 */
package org.apache.hadoop.hive.ql.udf.misc;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.udf.UDFType;
import org.apache.hadoop.io.BooleanWritable;
import org.apache.hadoop.io.Text;

@Description(name = "contains", value = "_FUNC_ -Return whether record match a full-text search",
extended = "Return whether record match a full-text search.\n" 
			+ "True if matches, false if not matched." +
            "Example:\n"
			+ " > SELECT text FROM src where contains(src.text, \"is OR the\") limit 1;\n"
			+ "This is the full text.")
@UDFType(deterministic = true)
public class Contains extends UDF{

    private final BooleanWritable result = new BooleanWritable();

    /**
     * True when the text holds any of the query's terms, which are separated by OR.
     */
    public BooleanWritable evaluate(Text text, Text query) {
        if (text == null || query == null) {
            return null;
        }
        boolean matched = false;
        for (String term : query.toString().split("\\s+OR\\s+")) {
            matched |= text.toString().contains(term.trim());
        }
        result.set(matched);
        return result;
    }
}
