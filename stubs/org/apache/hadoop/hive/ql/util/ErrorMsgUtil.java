/*
 * Stand-in for the engine's ErrorMsgUtil: turns any value into the text of an error message
 * argument.
 */
package org.apache.hadoop.hive.ql.util;

public final class ErrorMsgUtil {
  private ErrorMsgUtil() {
  }

  public static String toString(Object value) {
    return String.valueOf(value);
  }
}
