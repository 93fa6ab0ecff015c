/*
 * The library's start: it does the engine's part for one call given on the command line. The first
 * argument is the SQL name of a function or system call, the others its arguments, read as SQL
 * literals (a whole number is an int, or a bigint when too large; a number with a point is a
 * double; true and false are booleans; anything else is a string). A function is called as Hive
 * calls it: a UDF through GenericUDFBridge, a GenericUDF through initialize and evaluate, a table
 * function through initialize, process and a collector that prints each row. A system call runs
 * through its Callable, in a Context whose one Frame holds the arguments converted to the types
 * its descriptor declares; what it returns, writes or puts into its out arguments is printed. An
 * error is printed and ends the run with status 1.
 */
package org.apache.hadoop.hive.ql.example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.apache.hadoop.hive.ql.syscall.base.SqlErrmSyscall;
import org.apache.hadoop.hive.ql.syscall.base.Syscall;
import org.apache.hadoop.hive.ql.syscall.exec.Context;
import org.apache.hadoop.hive.ql.syscall.exec.Frame;
import org.apache.hadoop.hive.ql.syscall.meta.ArgumentList;
import org.apache.hadoop.hive.ql.syscall.routine.Callable;
import org.apache.hadoop.hive.ql.syscall.value.Result;
import org.apache.hadoop.hive.ql.syscall.value.ReturnResult;
import org.apache.hadoop.hive.ql.syscall.value.Value;
import org.apache.hadoop.hive.ql.syscall.wrapper.NoOpCallable;
import org.apache.hadoop.hive.ql.syscall.wrapper.dbms.lock.SleepCallable;
import org.apache.hadoop.hive.ql.syscall.wrapper.dbms.lock.SleepSyscall;
import org.apache.hadoop.hive.ql.syscall.wrapper.dbms.output.PutLineCallable;
import org.apache.hadoop.hive.ql.syscall.wrapper.dbms.output.PutLineSyscall;
import org.apache.hadoop.hive.ql.syscall.wrapper.owa.util.WhoCalledMeCallable;
import org.apache.hadoop.hive.ql.syscall.wrapper.owa.util.WhoCalledMeSyscall;
import org.apache.hadoop.hive.ql.udf.Crc32UDF;
import org.apache.hadoop.hive.ql.udf.DayOfMonthUDF;
import org.apache.hadoop.hive.ql.udf.DayOfWeekIsoUDF;
import org.apache.hadoop.hive.ql.udf.DegreesUDF;
import org.apache.hadoop.hive.ql.udf.EncodeHolodeskCrudVirtualColumnUDF;
import org.apache.hadoop.hive.ql.udf.EulerNumberUDF;
import org.apache.hadoop.hive.ql.udf.FromUnixTimeUDF;
import org.apache.hadoop.hive.ql.udf.HexUDF;
import org.apache.hadoop.hive.ql.udf.HourUDF;
import org.apache.hadoop.hive.ql.udf.generic.ConcatUdf;
import org.apache.hadoop.hive.ql.udf.generic.ConcatWsUdf;
import org.apache.hadoop.hive.ql.udf.generic.Db2CharUdf;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDF;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDFBridge;
import org.apache.hadoop.hive.ql.udf.generic.GenericUDTF;
import org.apache.hadoop.hive.ql.udf.generic.bd;
import org.apache.hadoop.hive.ql.udf.generic.be;
import org.apache.hadoop.hive.ql.udf.generic.bo;
import org.apache.hadoop.hive.ql.udf.generic.bp;
import org.apache.hadoop.hive.ql.udf.generic.c.u;
import org.apache.hadoop.hive.ql.udf.generic.c.v;
import org.apache.hadoop.hive.ql.udf.generic.oracle.GroupingId;
import org.apache.hadoop.hive.ql.udf.generic.oracle.Lnnvl;
import org.apache.hadoop.hive.ql.udf.generic.oracle.TdIntToTime;
import org.apache.hadoop.hive.ql.udf.generic.oracle.TruncGenericUDF;
import org.apache.hadoop.hive.ql.udf.generic.oracle.ZeroIfNullGenericUDF;
import org.apache.hadoop.hive.ql.udf.misc.CaesarCipher;
import org.apache.hadoop.hive.ql.udf.misc.Condition;
import org.apache.hadoop.hive.ql.udf.misc.Contains;
import org.apache.hadoop.hive.ql.udf.misc.DateFormat;
import org.apache.hadoop.hive.ql.udf.misc.ListUdfs;
import org.apache.hadoop.hive.ql.udf.misc.LogicalConcat;
import org.apache.hadoop.hive.ql.udf.misc.TemporaryColumns;
import org.apache.hadoop.hive.ql.udf.misc.TemporaryTables;
import org.apache.hadoop.hive.ql.udf.replacedata.ReplaceDataUDTF;
import org.apache.hadoop.hive.serde2.io.DoubleWritable;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.ObjectInspectorConverters;
import org.apache.hadoop.hive.serde2.objectinspector.PrimitiveObjectInspector;
import org.apache.hadoop.hive.serde2.objectinspector.primitive.PrimitiveObjectInspectorFactory;
import org.apache.hadoop.hive.serde2.typeinfo.PrimitiveTypeInfo;
import org.apache.hadoop.io.BooleanWritable;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.LongWritable;
import org.apache.hadoop.io.Text;

public final class Call {

  /** The library's functions; each is known by the names of its Description, in any case. */
  private static final Class<?>[] FUNCTIONS = {Crc32UDF.class, DayOfMonthUDF.class,
      DayOfWeekIsoUDF.class, DegreesUDF.class, EncodeHolodeskCrudVirtualColumnUDF.class,
      EulerNumberUDF.class, FromUnixTimeUDF.class, HexUDF.class, HourUDF.class, CaesarCipher.class,
      Condition.class, Contains.class, DateFormat.class, ListUdfs.class, TemporaryColumns.class,
      TemporaryTables.class, ReplaceDataUDTF.class, ConcatWsUdf.class, Lnnvl.class, Db2CharUdf.class,
      bp.class, ConcatUdf.class, LogicalConcat.class, ZeroIfNullGenericUDF.class, GroupingId.class,
      u.class, v.class, TruncGenericUDF.class, TdIntToTime.class,
      bd.class, be.class, bo.class};

  private Call() {
  }

  public static void main(String[] args) {
    if (args.length == 0) {
      System.err.println("usage: Call <function or system call> [argument ...]");
      System.exit(2);
    }
    HiveConf conf = new HiveConf();
    conf.setBoolean("hive.plsql.cache.output", true);
    SessionState.setCurrentSessionState(new SessionState(conf));
    List<Object> values = new ArrayList<Object>();
    for (String arg : Arrays.asList(args).subList(1, args.length)) {
      values.add(literal(arg));
    }
    try {
      String name = args[0].toLowerCase();
      if (!syscall(name, values, new PlsqlCompiler(conf))) {
        function(name, values);
      }
    } catch (Exception e) {
      System.out.println("error: " + e);
      System.exit(1);
    }
  }

  /** A SQL literal as the engine types it. */
  static Object literal(String text) {
    if (text.matches("-?\\d+")) {
      long value = Long.parseLong(text);
      return value == (int) value ? new IntWritable((int) value) : new LongWritable(value);
    }
    if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
      return new BooleanWritable(Boolean.parseBoolean(text));
    }
    if (text.matches("-?\\d*\\.\\d+")) {
      return new DoubleWritable(Double.parseDouble(text));
    }
    return new Text(text);
  }

  private static PrimitiveObjectInspector inspector(Object value) {
    return (PrimitiveObjectInspector) PrimitiveObjectInspectorFactory.getPrimitiveObjectInspectorFromClass(value.getClass());
  }

  private static void function(String name, List<Object> values) throws Exception {
    for (Class<?> function : FUNCTIONS) {
      if (!Arrays.asList(function.getAnnotation(Description.class).name().toLowerCase().split(",")).contains(name)) {
        continue;
      }
      ObjectInspector[] inspectors = new ObjectInspector[values.size()];
      GenericUDF.DeferredObject[] arguments = new GenericUDF.DeferredObject[values.size()];
      for (int i = 0; i < inspectors.length; i++) {
        inspectors[i] = PrimitiveObjectInspectorFactory.getPrimitiveWritableConstantObjectInspector(
            inspector(values.get(i)).getTypeInfo(), values.get(i));
        arguments[i] = new GenericUDF.DeferredJavaObject(values.get(i));
      }
      if (GenericUDTF.class.isAssignableFrom(function)) {
        GenericUDTF udtf = (GenericUDTF) function.getDeclaredConstructor().newInstance();
        udtf.initialize(inspectors);
        udtf.setCollector(row -> System.out.println(Arrays.toString((Object[]) row)));
        udtf.process(values.toArray());
        udtf.close();
      } else {
        GenericUDF udf = UDF.class.isAssignableFrom(function)
            ? new GenericUDFBridge(name, false, function.getName())
            : (GenericUDF) function.getDeclaredConstructor().newInstance();
        udf.initialize(inspectors);
        System.out.println(udf.evaluate(arguments));
      }
      return;
    }
    throw new IllegalArgumentException("no function or system call named " + name);
  }

  /** Runs the system call of this name, if there is one. */
  private static boolean syscall(String name, List<Object> values, PlsqlCompiler compiler) throws Exception {
    Callable callable;
    Syscall syscall;
    if (name.equals("dbms_lock.sleep")) {
      callable = new SleepCallable();
      syscall = SleepSyscall.instance;
    } else if (name.equals("dbms_output.put_line")) {
      callable = new PutLineCallable();
      syscall = PutLineSyscall.instance;
    } else if (name.equals("owa_util.who_called_me")) {
      callable = new WhoCalledMeCallable();
      syscall = WhoCalledMeSyscall.instance;
    } else if (name.equals("sqlerrm")) {
      callable = new NoOpCallable("", "sqlerrm");
      syscall = SqlErrmSyscall.ErrCode.instance;
      callable.setSyscall(syscall);
    } else {
      return false;
    }
    // Each declared argument takes its value converted to the declared type, or none (an out
    // argument); values beyond the declared ones are passed as they are.
    ArgumentList declared = syscall.getArguments();
    List<Value> arguments = new ArrayList<Value>();
    for (int i = 0; i < Math.max(declared.size(), values.size()); i++) {
      Object value = i < values.size() ? values.get(i) : null;
      if (i >= declared.size()) {
        arguments.add(new Value(value, inspector(value)));
        continue;
      }
      ObjectInspector type = PrimitiveObjectInspectorFactory.getPrimitiveWritableObjectInspector(
          (PrimitiveTypeInfo) declared.get(i).type.getTypeInfo());
      arguments.add(new Value(value == null ? null
          : ObjectInspectorConverters.getConverter(inspector(value), type).convert(value), type));
    }
    Context context = new Context(compiler);
    context.frames.add(new Frame(null, null, arguments));
    Result result = callable.call(context);
    System.out.print(compiler.output);
    if (result instanceof ReturnResult) {
      System.out.println(((ReturnResult) result).getResponse().getValue());
    }
    for (int i = values.size(); i < arguments.size(); i++) {
      System.out.println(declared.get(i).name + " = " + arguments.get(i).getValue());
    }
    return true;
  }
}
