/*
 * Stand-in for the engine's UDFArgumentException, which shadows Hive's class of that name: it
 * keeps Hive's constructors and getters and adds the engine's constructor from an ErrorMsg and its
 * arguments.
 */
package org.apache.hadoop.hive.ql.exec;

import java.lang.reflect.Method;
import java.util.List;

import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.parse.SemanticException;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;

public class UDFArgumentException extends SemanticException {
  private Class<?> funcClass;
  private List<TypeInfo> argTypeList;
  private List<Method> methods;

  public UDFArgumentException() {
  }

  public UDFArgumentException(String message) {
    super(message);
  }

  public UDFArgumentException(Throwable cause) {
    super(cause);
  }

  public UDFArgumentException(ErrorMsg errorMsg, String... args) {
    super(errorMsg, args);
  }

  /** The message, followed by the function class, the argument types and the candidate methods. */
  public UDFArgumentException(String message, Class<?> funcClass, List<TypeInfo> argTypeInfos,
      List<Method> methods) {
    super(message + " (" + (funcClass == null ? "" : funcClass.getName()) + " with " + argTypeInfos
        + (methods == null ? "" : ", candidates " + methods) + ")");
    this.funcClass = funcClass;
    this.argTypeList = argTypeInfos;
    this.methods = methods;
  }

  public Class<?> getFunctionClass() {
    return funcClass;
  }

  public List<TypeInfo> getArgTypeList() {
    return argTypeList;
  }

  public List<Method> getMethods() {
    return methods;
  }
}
