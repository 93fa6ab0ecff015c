/*
 * Table function that takes no arguments and emits one row per column of every table in the nested
 * map read from b.d().c. initialize rejects any arguments, declares seven writable-string output
 * fields in columnNames order, and loads the map on its first call. process then walks each
 * database entry, each table in it and each FieldSchema from the table's h() list, filling the
 * shared row array and forwarding it. process needs initialize to have run first, because
 * databaseTables starts as null.
 */
package org.apache.hadoop.hive.ql.udf.misc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hive.metastore.api.FieldSchema;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDFArgumentException;
import org.apache.hadoop.hive.ql.exec.UDFArgumentLengthException;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.metadata.r;
import org.apache.hadoop.hive.ql.n.b;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDTF;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.objectinspector.StructObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.Text;

@Description(name = "temporary_columns", value = "_FUNC_() - returns the information of all columns of temporary tables, as a table")
public class TemporaryColumns extends GenericUDTF {
    /**
     * Output field order; process writes row slots 0 to 6 in this same order, so changing this
     * list without changing process would put values under the wrong names.
     */
    private static String[] columnNames = new String[]{"column_name", "column_type", "table_name", "database_name",
            "commentstring", "default_value", "table_permission"};

    /**
     * One buffer is reused for every forwarded row, and each slot gets a fresh Text before each
     * forward call.
     */
    private Object[] row = new Object[columnNames.length];
    /**
     * Assigned once in initialize from b.d().c; later changes to that map show up here, because
     * only the reference is stored.
     */
    private Map<String, Map<String, r>> databaseTables = null;

    @Override
    public void close() throws HiveException {
    }

    @Override
    public StructObjectInspector initialize(ObjectInspector[] argOIs)
            throws UDFArgumentException {
        // Any argument is rejected; for example, temporary_columns(1) fails with a reported count
        // of 1.
        if (argOIs.length != 0) {
            throw new UDFArgumentLengthException(ErrorMsg.NO_ARGUMENT_EXPECTED, toString(), String.valueOf(argOIs.length));
        }

        final List<String> fieldNames = new ArrayList<>();
        for (String field : columnNames) {
            fieldNames.add(field);
        }

        final List<ObjectInspector> fieldOIs = new ArrayList<>();
        // Every output column is a string, so there is one writable string inspector per field
        // name.
        for (int i = 0; i < fieldNames.size(); i++) {
            fieldOIs.add(PrimitiveObjectInspectorFactory.writableStringObjectInspector);
        }

        // Loaded only on the first initialize call; later calls keep the map already held.
        if (databaseTables == null) {
            b manager = b.d();
            databaseTables = manager.c;
        }

        return ObjectInspectorFactory.getStandardStructObjectInspector(fieldNames, fieldOIs);
    }


    @Override
    public void process(Object[] args) throws HiveException {

        // args is never read, so each process call emits the full listing again.
        for (Map.Entry<String, Map<String, r>> databaseTable : databaseTables.entrySet()) {
            Map<String, r> tables = databaseTable.getValue();
            for (Iterator<Map.Entry<String, r>> iter = tables.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<String, r> entry = iter.next();
                r table = entry.getValue();

                // Each FieldSchema gives one output row, so a table whose h() list is empty adds
                // no rows.
                for (FieldSchema o : table.h()) {

                    row[0] = new Text(orEmpty(o.getName()));
                    row[1] = new Text(orEmpty(o.getType()));
                    row[2] = new Text(orEmpty(table.a.getTableName()));
                    // The outer map key supplies the database name; the table name comes from the
                    // Table in field a.
                    row[3] = new Text(orEmpty(databaseTable.getKey()));
                    row[4] = new Text(orEmpty(o.getComment()));
                    // Hive's FieldSchema holds no default value or permission, so both are empty.
                    row[5] = new Text(orEmpty(null));
                    row[6] = new Text(orEmpty(null));

                    // The same row array is forwarded each time, and the next iteration overwrites
                    // its slots.
                    forward(row);
                }
            }
        }
    }

    @Override
    public String toString() {
        return "temporary_columns";
    }

    /**
     * Null becomes an empty string so that Text is never built from null; other values pass
     * through unchanged.
     */
    private static String orEmpty(String val) {
        return val == null ? "" : val;
    }
}
