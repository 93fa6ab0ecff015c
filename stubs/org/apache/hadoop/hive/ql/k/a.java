/*
 * Stand-in for the engine's class of this name: the outcome of a command, as a response code
 * (0 for success), an error message and the exception that caused it.
 */
package org.apache.hadoop.hive.ql.k;

public class a {
  public int a;
  public String b;
  public Throwable c;

  public a(int a) {
    this.a = a;
  }
}
