/*
 * Tests three compiler behaviours: unit loading with a cache, output buffering switched on by
 * configuration, and filling of per-dialect diagnostic variables. Source serves as both unit
 * source and loader and records each step it is asked to take, so the tests can check which object
 * did the work.
 */
package org.apache.hadoop.hive.ql.plsql.compile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.plsql.unit.PlsqlUnitLoader;
import org.apache.hadoop.hive.ql.plsql.unit.PlsqlUnitSource;
import org.apache.hadoop.hive.ql.plsql.util.PlsqlUtils;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlWritableValue;
import org.apache.hadoop.hive.ql.plsql.value.SqlResponse;
import org.junit.Test;

public class PlsqlCompilerTest {

  /**
   * load registers a procedure unit under the source's name, and later loadUnit calls find that
   * unit.
   */
  private static final class Source implements PlsqlUnitSource, PlsqlUnitLoader {
    final List<String> steps = new ArrayList<String>();
    final String name;
    Source(String name) { this.name = name; }
    public String getQualifiedName() { return name; }
    public void compile(PlsqlCompiler c) { steps.add("compile"); }
    public void load(PlsqlCompiler c) { steps.add("load"); c.putUnit(name, new PlsqlUnit("PROCEDURE")); }
  }

  @Test
  public void loadUnitCompilesOnceAndPrefersTheLoader() throws Exception {
    PlsqlCompiler compiler = new PlsqlCompiler(new HiveConf());
    Source source = new Source("pkg.p");
    Source loader = new Source("pkg.p");
    // Given both objects, loadUnit compiles and loads through the loader and leaves the source
    // untouched; the second call, with no loader, returns the same cached unit and takes no
    // further steps.
    PlsqlUnit unit = compiler.loadUnit(source, loader);
    assertSame(unit, compiler.loadUnit(source, null));
    assertEquals("[]", source.steps.toString());
    assertEquals("[compile, load]", loader.steps.toString());
  }

  @Test
  public void writeOutputCachesOnlyWhenSwitchedOn() throws Exception {
    HiveConf conf = new HiveConf();
    PlsqlCompiler compiler = new PlsqlCompiler(conf);
    // This line is written before caching is enabled, so it is lost; the flag is set afterwards on
    // the same conf the compiler holds, and the next write is kept with a trailing newline.
    compiler.writeOutput("dropped");
    conf.setBoolean("hive.plsql.cache.output", true);
    compiler.writeOutput("kept");
    assertEquals("kept\n", compiler.output.toString());
  }

  @Test
  public void setDiagnosticsFillsTheDialectsVariables() {
    PlsqlCompiler compiler = new PlsqlCompiler(new HiveConf());
    compiler.unit = new PlsqlUnit("ANONYMOUS BLOCK");
    for (Dialect d : new Dialect[] {Dialect.DB2, Dialect.ORACLE}) {
      for (String v : new String[] {"sqlcode", "sqlstate", "sqlerrm"}) {
        // Each dialect's sqlcode, sqlstate and sqlerrm variables are put into the unit first,
        // because setDiagnostics fills existing variables.
        compiler.unit.variables.put(PlsqlUtils.variableName(v, d), new PlsqlWritableValue(null, null));
      }
    }
    SqlResponse response = new SqlResponse(-204, "42704", "undefined name");
    compiler.setDiagnostics(response, Dialect.DB2);
    compiler.setDiagnostics(response, Dialect.ORACLE);
    // After both calls, DB2's variables hold the response's code, state and message, while
    // Oracle's sqlcode is still null.
    assertEquals("-204", value(compiler, "sqlcode", Dialect.DB2));
    assertEquals("42704", value(compiler, "sqlstate", Dialect.DB2));
    assertEquals("undefined name", compiler.sqlerrm(Dialect.DB2).getValue().toString());
    assertEquals(null, value(compiler, "sqlcode", Dialect.ORACLE));
  }

  /**
   * Reads a unit variable by its dialect-specific name and returns its text, or null when the
   * variable holds no value.
   */
  private static String value(PlsqlCompiler compiler, String name, Dialect dialect) {
    Object v = compiler.unit.lookup(PlsqlUtils.variableName(name, dialect), null).getValue();
    return v == null ? null : v.toString();
  }
}
