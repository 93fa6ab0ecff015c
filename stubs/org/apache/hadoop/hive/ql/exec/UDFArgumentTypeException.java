/*
 * Stand-in for the engine's UDFArgumentTypeException, which shadows Hive's class of that name: it
 * keeps Hive's constructors and argument position and adds the engine's constructor from an
 * ErrorMsg and its arguments.
 */
package org.apache.hadoop.hive.ql.exec;

import org.apache.hadoop.hive.ql.ErrorMsg;

public class UDFArgumentTypeException extends UDFArgumentException {
  int argumentId = 0;

  public UDFArgumentTypeException() {
  }

  public UDFArgumentTypeException(int argumentId, String message) {
    super(message);
    this.argumentId = argumentId;
  }

  public UDFArgumentTypeException(int argumentId, ErrorMsg errorMsg, String... args) {
    super(errorMsg, args);
    this.argumentId = argumentId;
  }

  public int getArgumentId() {
    return argumentId;
  }
}
