/*
 * Runs the example's main entry point with standard output captured, and checks what it prints for
 * built-in functions, UDF classes and system calls named as in SQL.
 */
package org.apache.hadoop.hive.ql.example;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CallTest {

  /**
   * System.out is restored in finally, so a failing call does not leave later tests printing into
   * the buffer.
   */
  private static String call(String... args) {
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      Call.main(args);
    } finally {
      System.setOut(out);
    }
    return printed.toString();
  }

  @Test
  public void callsFunctionsAndSystemCallsByTheirSqlNames() {
    assertEquals("FF\n", call("hex", "255"));
    assertEquals("180.0\n", call("UDFDegrees", "3.141592653589793"));
    assertEquals("hello\n", call("dbms_output.put_line", "hello"));
    // The int literal is converted to the double that sleep declares.
    assertEquals("", call("dbms_lock.sleep", "0"));
    assertEquals("owner = null\nname = null\nlineno = null\ntype = null\n", call("owa_util.who_called_me"));
  }
}
