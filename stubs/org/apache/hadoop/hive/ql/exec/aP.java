/*
 * Stand-in for the engine's class of this name: e splits a table name into its database and
 * table, as Hive's Utilities do.
 */
package org.apache.hadoop.hive.ql.exec;

import org.apache.hadoop.hive.ql.parse.SemanticException;

public final class aP {
  private aP() {
  }

  public static String[] e(String tableName) throws SemanticException {
    return Utilities.getDbTableName(tableName);
  }
}
