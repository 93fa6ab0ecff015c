/*
 * Declares the non-deterministic cond function and holds a single boolean result object.
 */
package org.apache.hadoop.hive.ql.udf.misc;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.udf.UDFType;
import org.apache.hadoop.io.BooleanWritable;

@Description(name = "cond", value = "_FUNC_ -Return the bool value.",
extended = "Return the currently column of ElasticSearch  whether satisfied with condition.\n" 
			+ "True if matches, false if not matched." +
            "Example:\n"
			+ " > SELECT text FROM src where cond(col_name, condition, constant);\n"
			+ "This is the full text.")
@UDFType(deterministic = false)
public class Condition extends UDF {
    /**
     * Static and created as true, so every instance shares this one BooleanWritable.
     */
    private static BooleanWritable result = new BooleanWritable(true);

    /**
     * The condition itself is evaluated by the storage that serves the column; here every row
     * passes.
     */
    public BooleanWritable evaluate(Object column, Object condition, Object constant) {
        return result;
    }
}
