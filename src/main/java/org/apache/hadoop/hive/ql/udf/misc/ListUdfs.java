/*
 * Table function that takes no arguments and lists every function name returned by R.a(), one row
 * each. Each row holds field b of the Q entry, the class name from c(), a type label and a native
 * flag. initialize checks the argument count and declares three string fields followed by one
 * boolean field. It also fills the static nativeUdfNames set on first use, which process depends
 * on before it runs.
 */
package org.apache.hadoop.hive.ql.udf.misc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.Q;
import org.apache.hadoop.hive.ql.exec.R;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDTF;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.StructObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.BooleanWritable;
import org.apache.hadoop.io.Text;

@Description(name = "udfs", value = "_FUNC_() - returns the information of all udfs, including native udfs, temporary udfs, permanent udfs as a table")
public class ListUdfs extends GenericUDTF {
    /**
     * The last name must stay the boolean column, because initialize gives string inspectors to
     * every field but the last and process puts a BooleanWritable at index 3.
     */
    private static String[] columnNames = new String[]{"udf_name", "udf_class", "udf_type", "is_native"};

    // names of functions that are always reported as native
    private static Set<String> nativeUdfNames = null;
    /**
     * One buffer is reused for every forwarded row.
     */
    private Object[] row = new Object[columnNames.length];

    @Override
    public void close() throws HiveException {
    }

    @Override
    public StructObjectInspector initialize(ObjectInspector[] argOIs)
            throws UDFArgumentException {
        // Any argument is rejected, and the error reports how many were passed.
        if (argOIs.length != 0) {
            throw new UDFArgumentLengthException(ErrorMsg.NO_ARGUMENT_EXPECTED, toString(), String.valueOf(argOIs.length));
        }

        final List<String> fieldNames = new ArrayList<>();
        for (String field : columnNames) {
            fieldNames.add(field);
        }

        final List<ObjectInspector> fieldOIs = new ArrayList<>();
        // The loop stops one short, so four names give three string inspectors and leave the last
        // slot for the boolean inspector.
        for (int i = 0; i < fieldNames.size() - 1; i++) {
            fieldOIs.add(PrimitiveObjectInspectorFactory.writableStringObjectInspector);
        }

        // BooleanWritable OI
        fieldOIs.add(PrimitiveObjectInspectorFactory.writableBooleanObjectInspector);

        // init for native udf names
        if (nativeUdfNames == null) {
            // Static and shared by all instances; it is filled once with four lower-case names,
            // and contains() in process matches them exactly.
            nativeUdfNames = new HashSet<>();
            nativeUdfNames.add("noop");
            nativeUdfNames.add("noopwithmap");
            nativeUdfNames.add("windowingtablefunction");
            nativeUdfNames.add("matchpath");
        }

        return ObjectInspectorFactory.getStandardStructObjectInspector(fieldNames, fieldOIs);
    }

    @Override
    public void process(Object[] args) throws HiveException {
        // names of all registered functions
        Set<String> udfNames = R.a();

        // Rows follow the iteration order of the set that R.a() returns.
        for (String name : udfNames) {
            // registry entry of the function
            Q udf = R.a(name);

            // e(), f() and g() are checked in that order and the first true one wins; if none is
            // true the label is the literal "unkown".
            String udfType;
            if (udf.e()) {
                udfType = "udf";
            } else if (udf.f()) {
                udfType = "udaf";
            } else if (udf.g()) {
                udfType = "udtf";
            } else {
                udfType = "unkown";
            }

            // The name column comes from field b of the entry, not from the loop key name.
            row[0] = new Text(orEmpty(udf.b));
            row[1] = new Text(orEmpty(udf.c().getName()));
            row[2] = new Text(orEmpty(udfType));
            // Names in the set are forced to true and all others take udf.d(); for example, "noop"
            // reports true even when d() is false.
            row[3] = new BooleanWritable(nativeUdfNames.contains(name) || udf.d());
            forward(row);
        }
    }

    @Override
    public String toString() {
        return "udfs";
    }

    /**
     * Null becomes an empty string; other values pass through unchanged.
     */
    private static String orEmpty(String val) {
        return val == null ? "" : val;
    }
}
