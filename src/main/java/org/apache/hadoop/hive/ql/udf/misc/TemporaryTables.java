/*
 * Table function that takes no arguments and emits one row per table in the nested map read from
 * b.d().c. Each row gives the name, database, creation time, type, owner, storage format,
 * location, permissions and three serde delimiters. initialize checks the argument count, declares
 * twelve writable-string fields and loads the map once. process reads each table's Table from
 * field a and its storage descriptor, then forwards a shared row array. toFormatName turns the
 * input format class name into a short label, first by searching the map a.a and then by fixed
 * comparisons.
 */
package org.apache.hadoop.hive.ql.udf.misc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hive.metastore.api.StorageDescriptor;
import org.apache.hadoop.hive.metastore.api.Table;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.metadata.a_2;
import org.apache.hadoop.hive.ql.metadata.r;
import org.apache.hadoop.hive.ql.n.b;
import org.apache.hadoop.hive.ql.parse.b_2;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDTF;
import org.apache.hadoop.hive.ql.util.a;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.StructObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.Text;

@Description(name = "temporary_tables", value = "_FUNC_() - returns the information of all temporary tables, as a table")
public class TemporaryTables extends GenericUDTF {
    @Deprecated
    private static String[] columnNames = new String[]{"table_name", "database_name", "create_time", "table_type", "owner_name",
            "table_format", "table_location", "row_permission", "column_permission",
            "field_delim", "line_delim", "collection_delim"};

    /**
     * One buffer is reused for every forwarded row, with fresh Text objects written into each
     * slot.
     */
    private Object[] row = new Object[columnNames.length];
    /**
     * Assigned once in initialize; process iterates this map directly.
     */
    private Map<String, Map<String, r>> databaseTables = null;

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
        for (int i = 0; i < fieldNames.size(); i++) {
            fieldOIs.add(PrimitiveObjectInspectorFactory.writableStringObjectInspector);
        }

        // Loaded only on the first initialize call.
        if (databaseTables == null) {
            b manager = b.d();
            databaseTables = manager.c;
        }

        return ObjectInspectorFactory.getStandardStructObjectInspector(fieldNames, fieldOIs);
    }


    @Override
    public void process(Object[] args) throws HiveException {

        // The outer key is not used here; row[1] takes the database name from the Table itself.
        for (Iterator<Map.Entry<String, Map<String, r>>> iterator = databaseTables.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Map<String, r>> databaseTable = iterator.next();
            Map<String, r> tables = databaseTable.getValue();
            for (Map.Entry<String, r> entry : tables.entrySet()) {
                r table = entry.getValue();
                Table t = table.a;
                // getSd() and its getSerdeInfo() must both be non-null, because both are
                // dereferenced with no check.
                StorageDescriptor sd = t.getSd();
                Map<String, String> parameters = sd.getSerdeInfo().getParameters();
                row[0] = new Text(orEmpty(t.getTableName()));

                row[1] = new Text(orEmpty(t.getDbName()));
                // createTime is in seconds and is multiplied by 1000L to give the milliseconds
                // that Date expects; for example, 60 becomes 60000 ms, one minute past the epoch.
                // The long literal makes the product long rather than int. A new formatter is
                // built for each row and formats in the JVM default time zone.
                row[2] = new Text(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t.getCreateTime() * 1000L)));
                row[3] = new Text(orEmpty(t.getTableType()));
                row[4] = new Text(orEmpty(t.getOwner()));
                // The input format must be non-null, because toFormatName calls equals on it.
                row[5] = new Text(orEmpty(toFormatName(t.getSd().getInputFormat())));
                row[6] = new Text(orEmpty(t.getSd().getLocation()));
                // Hive's metastore Table holds no row or column permission, so both are empty.
                row[7] = new Text(orEmpty(null));
                row[8] = new Text(orEmpty(null));
                // A delimiter key missing from the serde parameters gives null and so an empty
                // string.
                row[9] = new Text(orEmpty(parameters.get("field.delim")));
                row[10] = new Text(orEmpty(parameters.get("line.delim")));
                row[11] = new Text(orEmpty(parameters.get("collection.delim")));
                forward(row);
            }
        }
    }


    // maps an input format class name to a short storage format name
    private static String toFormatName(String inputFormat) {

        // a.a is searched first, so an entry whose value's a() class name matches ignoring case
        // wins over the fixed names below; the entry's key is returned lower-cased.
        if (!a.a.isEmpty()) {
            for (Iterator<? extends Map.Entry<?, ?>> iterator =
                 a.a.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<?, ?> entry = iterator.next();
                // This match ignores case, while the fixed checks below use exact, case-sensitive
                // equals.
                if (((a_2) entry.getValue()).a().getName().equalsIgnoreCase(inputFormat)) {
                    return entry.getKey().toString().toLowerCase();
                }
            }
        }

        // The fallbacks compare against b_2 constants and two literal class names, each mapped to
        // a fixed lower-case label.
        if (inputFormat.equals(b_2.a)) {
            return "text";
        } else if (inputFormat.equals(b_2.e)) {
            return "orc";
        } else if (inputFormat.equals("io.transwarp.hyperbase.HyperbaseInputFormat")) {
            return "hyperbase";
        } else if (inputFormat.equals(b_2.c)) {
            return "sequence";
        } else if (inputFormat.equals(b_2.f)) {
            return "parquet";
        } else if (inputFormat.equals(b_2.d)) {
            return "rcfile";
        } else if (inputFormat.equals(b_2.b)) {
            return "csv";
        } else if (inputFormat.equals("org.apache.hadoop.hive.hbase.HiveHBaseTableInputFormat")) {
            return "hbase";
        } else {
            // An unrecognised format is returned as the full class name, unchanged.
            return inputFormat;
        }
    }

    @Override
    public String toString() {
        return "temporary_tables";
    }

    /**
     * Null becomes an empty string; other values pass through unchanged.
     */
    private static String orEmpty(String val) {
        return val == null ? "" : val;
    }
}
