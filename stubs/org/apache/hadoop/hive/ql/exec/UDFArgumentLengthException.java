/*
 * Stand-in for the engine's UDFArgumentLengthException, which shadows Hive's class of that name:
 * it keeps Hive's constructor and adds the engine's constructor from an ErrorMsg and its
 * arguments.
 */
package org.apache.hadoop.hive.ql.exec;

import org.apache.hadoop.hive.ql.ErrorMsg;

public class UDFArgumentLengthException extends UDFArgumentException {
  public UDFArgumentLengthException(String message) {
    super(message);
  }

  public UDFArgumentLengthException(ErrorMsg errorMsg, String... args) {
    super(errorMsg, args);
  }
}
