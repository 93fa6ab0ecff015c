/*
 * Stand-in for the engine's class of this name: a registered function as ListUdfs reads it, over
 * Hive's FunctionInfo. b is its name; c() its class; d() whether it is native; e(), f() and g()
 * whether it is a UDF, a UDAF or a UDTF.
 */
package org.apache.hadoop.hive.ql.exec;

public final class Q {
  public final String b;
  private final FunctionInfo info;

  Q(FunctionInfo info) {
    this.info = info;
    this.b = info.getDisplayName();
  }

  public Class<?> c() {
    return info.getFunctionClass();
  }

  public boolean d() {
    return info.isNative();
  }

  public boolean e() {
    return info.isGenericUDF();
  }

  public boolean f() {
    return info.isGenericUDAF();
  }

  public boolean g() {
    return info.isGenericUDTF();
  }
}
