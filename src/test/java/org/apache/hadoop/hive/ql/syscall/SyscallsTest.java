/*
 * Exercises system calls in two ways. One runs Callable wrappers in a Context whose frame list
 * holds the arguments; the other calls the system call directly on the compiler after pushing a
 * unit whose arguments are string scalars. All tests in an instance share one conf and compiler.
 * Tests that need a session install one on the thread through session(), and detachSession removes
 * it after every test. The tests check returned kinds, written out values, buffered output and the
 * ErrorMsg of each failure.
 */
package org.apache.hadoop.hive.ql.syscall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlUnit;
import org.apache.hadoop.hive.ql.plsql.diagnostics.DiagnosticsArea;
import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlReturn;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlScalar;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlValue;
import org.apache.hadoop.hive.ql.plsql.value.SqlResponse;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.apache.hadoop.hive.ql.syscall.base.AbstractSyscall;
import org.apache.hadoop.hive.ql.syscall.base.GetEnvSyscall;
import org.apache.hadoop.hive.ql.syscall.base.SetEnvSyscall;
import org.apache.hadoop.hive.ql.syscall.base.SqlErrmSyscall;
import org.apache.hadoop.hive.ql.syscall.base.SqlcodeSyscall;
import org.apache.hadoop.hive.ql.syscall.exec.Context;
import org.apache.hadoop.hive.ql.syscall.exec.Frame;
import org.apache.hadoop.hive.ql.syscall.routine.Callable;
import org.apache.hadoop.hive.ql.syscall.value.Result;
import org.apache.hadoop.hive.ql.syscall.value.ReturnResult;
import org.apache.hadoop.hive.ql.syscall.value.Value;
import org.apache.hadoop.hive.ql.syscall.wrapper.dbms.lock.SleepCallable;
import org.apache.hadoop.hive.ql.syscall.wrapper.dbms.output.PutLineCallable;
import org.apache.hadoop.hive.ql.syscall.wrapper.owa.util.WhoCalledMeCallable;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;
import org.junit.After;
import org.junit.Test;

public class SyscallsTest {

  private static final ObjectInspector STRING = PrimitiveObjectInspectorFactory.writableStringObjectInspector;
  private static final ObjectInspector INT = PrimitiveObjectInspectorFactory.writableIntObjectInspector;

  /**
   * One conf per test instance backs both the compiler and any session, so a setting made in a
   * test reaches both.
   */
  private final HiveConf conf = new HiveConf();
  private final PlsqlCompiler compiler = new PlsqlCompiler(conf);

  @After
  public void detachSession() {
    // Removes the thread's current session; without this step, the db2 dialect or variables set by
    // one test would carry into later tests.
    SessionState.detachSession();
  }

  private SessionState session() {
    // Making the session current is what lets Session.dialect and the environment calls find it.
    SessionState ss = new SessionState(conf);
    SessionState.setCurrentSessionState(ss);
    return ss;
  }

  /** Calls a system call through its Callable, in a frame of its own holding the arguments. */
  private Result call(Callable callable, Value... args) throws HiveException {
    // The callable reads its arguments from the last frame in the list, which here is the only
    // frame.
    Context context = new Context(compiler);
    context.frames.add(new Frame(null, null, Arrays.asList(args)));
    return callable.call(context);
  }

  /**
   * Checks the canonical ErrorMsg of the HiveException the call throws, not its text.
   */
  private static void assertFails(ErrorMsg error, Callable callable, Context context) {
    try {
      callable.call(context);
      fail("expected " + error);
    } catch (HiveException e) {
      assertEquals(error, e.getCanonicalErrorMsg());
    }
  }

  private Object errm(Value code) throws HiveException {
    Context context = new Context(compiler);
    context.frames.add(new Frame(null, null, Arrays.asList(code)));
    // An anonymous Callable with empty validate and finish wraps the ErrCode system call; the call
    // returns a ReturnResult whose response holds the message.
    ReturnResult result = (ReturnResult) new Callable("", "sqlerrm") {
      { setSyscall(SqlErrmSyscall.ErrCode.instance); }
      public void validate(Context c) {}
      public void finish(Context c) {}
    }.call(context);
    return result.getResponse().getValue().toString();
  }

  /** Runs a compiler system call with the arguments as the current unit's. */
  private PlsqlValue run(AbstractSyscall syscall, String... args) throws HiveException {
    PlsqlUnit unit = new PlsqlUnit("FUNCTION");
    for (String arg : args) {
      unit.arguments.add(new PlsqlScalar(arg == null ? null : new Text(arg),
          PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_STRING, null)));
    }
    compiler.units.push(unit);
    return ((PlsqlReturn) syscall.execute(compiler)).getValue();
  }

  @Test
  public void sleepWaitsTheGivenSecondsAndRefusesNull() throws Exception {
    // The elapsed time must be at least 0.2 s, taken here as 200000000 ns.
    long start = System.nanoTime();
    Result result = call(new SleepCallable(),
        new Value(new DoubleWritable(0.2), PrimitiveObjectInspectorFactory.writableDoubleObjectInspector));
    assertTrue(System.nanoTime() - start >= 200000000L);
    assertEquals(Result.Kind.VOID, result.getKind());
    Context context = new Context(compiler);
    context.frames.add(new Frame(null, null, new ArrayList<Value>()));
    // An empty frame means no argument was passed, which gives ERROR_20366.
    assertFails(ErrorMsg.ERROR_20366, new SleepCallable(), context);
    // The newer frame holds a null argument, which gives ERROR_20367 rather than a zero-length
    // wait.
    context.frames.add(new Frame(null, null, Arrays.asList(new Value(null, INT))));
    assertFails(ErrorMsg.ERROR_20367, new SleepCallable(), context);
  }

  @Test
  public void putLineWritesToTheCompilerOutput() throws Exception {
    // Setting the cache flag on the shared conf makes put_line output collect in compiler.output.
    conf.setBoolean("hive.plsql.cache.output", true);
    call(new PutLineCallable(), new Value(new Text("hello"), STRING));
    // A null argument prints as the text null.
    call(new PutLineCallable(), new Value(null, STRING));
    assertEquals("hello\nnull\n", compiler.output.toString());
  }

  @Test
  public void whoCalledMeReportsTheFrameBelowTheTopLevelCall() throws Exception {
    // There are four out values: owner, name, line number and type. The first starts non-null to
    // show that it gets overwritten.
    Value[] out = {new Value(new Text("old"), STRING), new Value(null, STRING), new Value(null, INT),
        new Value(null, STRING)};
    Context context = new Context(compiler);
    Frame caller = new Frame(null, new Frame.Info("SCOTT", "REPORT", 7, new PlsqlUnit("PROCEDURE")), null);
    Frame callee = new Frame(null, new Frame.Info("SCOTT", "LOG_IT", 3, new PlsqlUnit("PROCEDURE")), null);
    // The frames are listed bottom to top: the caller, the callee, then the call's own frame
    // linked to the callee. The answer describes the caller, which sits below the callee.
    context.frames.addAll(Arrays.asList(caller, callee, new Frame(callee, null, Arrays.asList(out))));
    new WhoCalledMeCallable().call(context);
    assertEquals("[SCOTT, REPORT, 7, PROCEDURE]", Arrays.toString(new Object[] {out[0].getValue(),
        out[1].getValue(), out[2].getValue(), out[3].getValue()}));

    // Without a frame below the top-level call, every out value becomes NULL.
    context.frames.remove(0);
    // With the caller's frame removed, only the callee and the call's own frame remain.
    new WhoCalledMeCallable().call(context);
    assertEquals(Result.Kind.NULL, out[0].getKind());

    // A frame holding a single out value makes the call fail with ERROR_20365.
    context.frames.add(new Frame(callee, null, Arrays.asList(out[0])));
    assertFails(ErrorMsg.ERROR_20365, new WhoCalledMeCallable(), context);
  }

  @Test
  public void sqlerrmOfACodeUsesTheSessionDialectsTable() throws Exception {
    // With no session, code 0 gives the success text, -20366 gives the sleep error's message with
    // the sign ignored, and 438 gives an unknown-code text.
    assertEquals("Statement processing was successful", errm(new Value(new IntWritable(0), INT)));
    assertEquals("sleep expects one argument", errm(new Value(new IntWritable(-20366), INT)));
    assertEquals("Unknown error code: 438", errm(new Value(new IntWritable(438), INT)));
    try {
      // A null code fails with ERROR_20370, and the message names the errCode parameter.
      errm(new Value(null, INT));
      fail();
    } catch (HiveException e) {
      assertEquals(ErrorMsg.ERROR_20370, e.getCanonicalErrorMsg());
      assertTrue(e.getMessage(), e.getMessage().contains("[errCode]"));
    }

    // Setting hive.dialect on the shared conf and installing a session switches the lookup; the
    // lower-case value works because Session.dialect upper-cases it.
    conf.set("hive.dialect", "db2");
    session();
    // In this dialect, -438 gives an application-raised error, 100 gives the Oracle no-data-found
    // text, and 20366 is no longer known.
    assertTrue(errm(new Value(new IntWritable(-438), INT)).toString().startsWith("Application raised error"));
    assertEquals("ORA-01403: no data found", errm(new Value(new IntWritable(100), INT)));
    assertEquals("Unknown error code: 20366", errm(new Value(new IntWritable(20366), INT)));
  }

  @Test
  public void sqlcodeAndSqlerrmReturnTheDiagnostics() throws Exception {
    // Before any diagnostics are set, sqlcode is 0 and sqlerrm is an empty string.
    assertEquals(new IntWritable(0), run(SqlcodeSyscall.instance).getValue());
    assertEquals(new Text(""), run(SqlErrmSyscall.instance).getValue());
    // Both calls read the response placed in a fresh diagnostics area.
    compiler.diagnostics = new DiagnosticsArea();
    compiler.diagnostics.response = new SqlResponse(-204, "42704", "undefined name");
    assertEquals(new IntWritable(-204), run(SqlcodeSyscall.instance).getValue());
    assertEquals(new Text("undefined name"), run(SqlErrmSyscall.instance).getValue());
  }

  @Test
  public void getEnvReadsEachKindOfSetting() throws Exception {
    conf.set("plsql.test.key", "conf value");
    session().getHiveVariables().put("who", "var value");
    // Names may be padded with spaces and may carry a prefix: hiveconf and hivevar name the
    // setting's source, and an unprefixed name finds either a conf key or a variable.
    assertEquals(new Text("conf value"), run(GetEnvSyscall.instance, " hiveconf:plsql.test.key ").getValue());
    assertEquals(new Text("conf value"), run(GetEnvSyscall.instance, "plsql.test.key").getValue());
    assertEquals(new Text("var value"), run(GetEnvSyscall.instance, "hivevar:who").getValue());
    assertEquals(new Text("var value"), run(GetEnvSyscall.instance, "who").getValue());
    // system: reads JVM system properties, and silent reads the session's silent flag.
    assertEquals(new Text(System.getProperty("user.dir")), run(GetEnvSyscall.instance, "system:user.dir").getValue());
    assertEquals(new Text("false"), run(GetEnvSyscall.instance, "silent").getValue());
    // globalhiveconf: reads a known HiveConf setting; an unknown one throws
    // IllegalArgumentException naming the key, while an unknown hiveconf: key just yields null.
    assertEquals(new Text("false"), run(GetEnvSyscall.instance, "globalhiveconf:hive.exec.parallel").getValue());
    assertNull(run(GetEnvSyscall.instance, "hiveconf:no.such.key").getValue());
    try {
      run(GetEnvSyscall.instance, "globalhiveconf:no.such.key");
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("no.such.key is not a global hive conf", e.getMessage());
    }
    try {
      // A null name fails with ERROR_20370, and passing two arguments fails with
      // SYSCALL_FALSE_ARG.
      run(GetEnvSyscall.instance, (String) null);
      fail();
    } catch (HiveException e) {
      assertEquals(ErrorMsg.ERROR_20370, e.getCanonicalErrorMsg());
    }
    try {
      run(GetEnvSyscall.instance, "a", "b");
      fail();
    } catch (HiveException e) {
      assertEquals(ErrorMsg.SYSCALL_FALSE_ARG, e.getCanonicalErrorMsg());
    }
  }

  @Test
  public void setEnvAppliesTheSettingOrReportsWhyNot() throws Exception {
    SessionState ss = session();
    // setenv returns VOID and writes the value through to the session's conf.
    assertEquals(PlsqlValue.ResultType.VOID, SetEnvSyscall.instance.execute(push("plsql.test.key", "set")).getResultType());
    assertEquals("set", ss.getConf().get("plsql.test.key"));
    // The name is trimmed, and silent takes a boolean word: on is accepted, but ON is refused with
    // IllegalArgumentException.
    SetEnvSyscall.instance.execute(push(" silent ", "on"));
    assertTrue(ss.getIsSilent());
    try {
      SetEnvSyscall.instance.execute(push("silent", "ON"));
      fail();
    } catch (IllegalArgumentException e) {
      assertEquals("set: 'ON' is not a boolean", e.getMessage());
    }
    try {
      // A setting on the restricted list gives ERROR_20379, and a null value gives ERROR_20378.
      SetEnvSyscall.instance.execute(push("hive.conf.restricted.list", "x"));
      fail();
    } catch (HiveException e) {
      assertEquals(ErrorMsg.ERROR_20379, e.getCanonicalErrorMsg());
    }
    try {
      SetEnvSyscall.instance.execute(push("plsql.test.key", null));
      fail();
    } catch (HiveException e) {
      assertEquals(ErrorMsg.ERROR_20378, e.getCanonicalErrorMsg());
    }
  }

  /**
   * Pushes a procedure unit whose two string arguments are the name and the value, with null
   * giving an empty scalar, and returns the compiler for execute.
   */
  private PlsqlCompiler push(String name, String value) {
    PlsqlUnit unit = new PlsqlUnit("PROCEDURE");
    for (String arg : new String[] {name, value}) {
      unit.arguments.add(new PlsqlScalar(arg == null ? null : new Text(arg),
          PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_STRING, null)));
    }
    compiler.units.push(unit);
    return compiler;
  }
}
