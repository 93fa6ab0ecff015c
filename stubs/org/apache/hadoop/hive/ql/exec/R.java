/*
 * Stand-in for the engine's class of this name: the function registry as ListUdfs reads it, over
 * Hive's FunctionRegistry (built-in functions and the session's temporary and permanent ones).
 */
package org.apache.hadoop.hive.ql.exec;

import java.util.Set;

import org.apache.hadoop.hive.ql.parse.SemanticException;

public final class R {
  private R() {
  }

  /** The names of all registered functions. */
  public static Set<String> a() {
    return FunctionRegistry.getFunctionNames();
  }

  /** The function registered under this name. */
  public static Q a(String name) throws SemanticException {
    return new Q(FunctionRegistry.getFunctionInfo(name));
  }
}
