/*
 * Stand-in for the engine's class of this name: a applies a session setting as Hive's set command
 * does and answers with the outcome. The third argument is not used by this stand-in.
 */
package org.apache.hadoop.hive.ql.a;

import org.apache.hadoop.hive.ql.processors.CommandProcessorResponse;
import org.apache.hadoop.hive.ql.processors.SetProcessor;

public final class m {
  private m() {
  }

  public static org.apache.hadoop.hive.ql.k.a a(String name, String value, boolean flag) {
    org.apache.hadoop.hive.ql.k.a result;
    try {
      CommandProcessorResponse response = SetProcessor.setVariable(name, value);
      result = new org.apache.hadoop.hive.ql.k.a(response.getResponseCode());
      result.b = response.getErrorMessage();
      result.c = response.getException();
    } catch (Exception e) {
      result = new org.apache.hadoop.hive.ql.k.a(1);
      result.b = e.getMessage();
      result.c = e;
    }
    return result;
  }
}
