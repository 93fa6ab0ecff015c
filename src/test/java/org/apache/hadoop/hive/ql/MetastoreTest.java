/*
 * Checks the column-listing system call and the temporary-table and temporary-column functions
 * against an in-memory Derby metastore that one session shares across all tests. The class setup
 * starts that session and creates a permanent table and a temporary one before any test runs. The
 * tests only read these tables, so their order does not matter. columns() builds the unit a
 * function call would push, runs the system call directly on a fresh compiler, and flattens the
 * returned collection into a printable list of names.
 */
package org.apache.hadoop.hive.ql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.apache.hadoop.hive.ql.udf.UdfsTest.rows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.fs.Path;
import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.metastore.api.FieldSchema;
import org.apache.hadoop.hive.ql.metadata.Hive;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.metadata.Table;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlUnit;
import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlCollection;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlReturn;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlScalar;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlValue;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.apache.hadoop.hive.ql.syscall.base.GetColumnsSyscall;
import org.apache.hadoop.hive.ql.udf.misc.TemporaryColumns;
import org.apache.hadoop.hive.ql.udf.misc.TemporaryTables;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.io.Text;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The jobs that read the metastore or the session's tables, on Hive's embedded metastore. */
public class MetastoreTest {

  /**
   * Set once in startMetastore and reused by every compiler that columns() creates, so each one
   * sees the same metastore.
   */
  private static HiveConf conf;

  @BeforeClass
  public static void startMetastore() throws Exception {
    // The warehouse and the temporary table's data live under a fresh temporary directory rather
    // than a fixed path.
    File dir = Files.createTempDirectory("metastore").toFile();
    conf = new HiveConf();
    // An in-memory Derby database, created on first connect, backs the metastore; the auto-created
    // schema and disabled schema verification let it start from empty.
    conf.set("javax.jdo.option.ConnectionURL", "jdbc:derby:memory:metastore;create=true");
    conf.set("datanucleus.schema.autoCreateAll", "true");
    conf.set("datanucleus.connectionPoolingType", "None");
    conf.set("hive.metastore.schema.verification", "false");
    conf.set("hive.metastore.warehouse.dir", new File(dir, "warehouse").toURI().toString());
    // The session is started before the tables are created so that it is the current one, which
    // the temporary-table functions read later.
    SessionState.start(conf);
    Table table = new Table("default", "emp");
    // Column Id is written in mixed case; the first test expects it back as id, and expects an
    // exclusion written as ID to match it.
    table.setFields(Arrays.asList(new FieldSchema("Id", "int", null), new FieldSchema("name", "string", null),
        new FieldSchema("dept", "string", null)));
    Hive.get(conf).createTable(table);
    Table temporary = new Table("default", "tmp_emp");
    temporary.setFields(Arrays.asList(new FieldSchema("code", "string", "the code")));
    // Marking the table temporary and giving it a data location, owner and delimiter produces the
    // row that the second test matches field by field.
    temporary.getTTable().setTemporary(true);
    temporary.setDataLocation(new Path(new File(dir, "tmp_emp").toURI()));
    temporary.setOwner("scott");
    temporary.setSerdeParam("field.delim", ",");
    Hive.get(conf).createTable(temporary);
  }

  @AfterClass
  public static void stopSession() throws Exception {
    SessionState.get().close();
  }

  /**
   * Returns the names the column-listing call gives for table, less the excluded names, in the
   * list's toString form, for example [id, name, dept].
   */
  private static String columns(String table, String... excluded) throws HiveException {
    PlsqlCompiler compiler = new PlsqlCompiler(conf);
    PlsqlUnit unit = new PlsqlUnit("FUNCTION");
    PlsqlTypeInfo string = PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_STRING, null);
    // The first argument is the table name as a string scalar.
    unit.arguments.add(new PlsqlScalar(new Text(table), string));
    PlsqlCollection exclusions = new PlsqlCollection(null, GetColumnsSyscall.descriptor.getReturnType());
    for (String column : excluded) {
      exclusions.addElement(new PlsqlScalar(new Text(column), string));
    }
    // With no exclusions, the second argument is a null string scalar rather than an empty
    // collection; otherwise a collection typed with the call's own return type carries one string
    // per excluded name.
    unit.arguments.add(excluded.length == 0 ? new PlsqlScalar(null, string) : exclusions);
    // Pushing the unit makes its arguments the ones the system call reads from the compiler.
    compiler.units.push(unit);
    List<String> names = new ArrayList<String>();
    // The call's return wraps a value whose own value is a list of element values; the text of
    // each element is collected.
    for (Object column : (List<?>) ((PlsqlReturn) GetColumnsSyscall.instance.execute(compiler)).getValue().getValue()) {
      names.add(((PlsqlValue) column).getValue().toString());
    }
    return names.toString();
  }

  @Test
  public void getColumnsListsTheTableColumnsLessTheExcludedOnes() throws Exception {
    // An unqualified table name works, and the columns come back in table order.
    assertEquals("[id, name, dept]", columns("emp"));
    // Exclusions match regardless of case, so ID and Dept drop two columns and leave only name; a
    // database-qualified name works too.
    assertEquals("[name]", columns("default.emp", "ID", "Dept"));
    try {
      // An unknown table raises ERROR_20372 rather than returning an empty list.
      columns("no_such_table");
      fail();
    } catch (HiveException e) {
      assertEquals(ErrorMsg.ERROR_20372, e.getCanonicalErrorMsg());
    }
  }

  @Test
  public void temporaryTablesAndColumnsListTheSessionsTemporaryTables() throws Exception {
    // TemporaryTables takes no arguments and yields one row for the session's single temporary
    // table.
    List<String> tables = rows(new TemporaryTables(), new ObjectInspector[0], new Object[0]);
    assertEquals(1, tables.size());
    // The pattern fixes each field's place: name, database, a value starting with a four-digit
    // year, table type, owner, a format word, a non-empty location, then empty fields.
    assertTrue(tables.get(0), tables.get(0).matches(
        "\\[tmp_emp, default, \\d{4}-.*, MANAGED_TABLE, scott, sequence, .+, , , ,, , \\]"));
    // Each temporary column comes back as name, type, table, database and comment, followed by two
    // empty fields.
    assertEquals("[[code, string, tmp_emp, default, the code, , ]]",
        rows(new TemporaryColumns(), new ObjectInspector[0], new Object[0]).toString());
    try {
      // Passing any argument, even a single null inspector, makes initialization fail with
      // NO_ARGUMENT_EXPECTED, and the message names the function.
      new TemporaryColumns().initialize(new ObjectInspector[1]);
      fail();
    } catch (HiveException e) {
      assertEquals(ErrorMsg.NO_ARGUMENT_EXPECTED, e.getCanonicalErrorMsg());
      assertTrue(e.getMessage(), e.getMessage().contains("temporary_columns"));
    }
  }
}
