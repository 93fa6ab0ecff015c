/*
 * Stand-in for the engine's SQL dialect enum, which Apache Hive does not hold: the dialects the
 * library's functions and system calls branch on (Oracle, DB2, Teradata).
 */
package org.apache.hadoop.hive.common;

public enum Dialect {
  ORACLE, DB2, TD
}
