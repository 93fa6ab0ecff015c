/*
 * Stand-in for the engine's class of this name: a session's temporary table, as
 * TemporaryTables and TemporaryColumns read it. a is its metastore Table; h() its columns.
 */
package org.apache.hadoop.hive.ql.metadata;

import java.util.List;

import org.apache.hadoop.hive.metastore.api.FieldSchema;

public final class r {
  public final org.apache.hadoop.hive.metastore.api.Table a;
  private final Table table;

  public r(Table table) {
    this.table = table;
    this.a = table.getTTable();
  }

  public List<FieldSchema> h() {
    return table.getCols();
  }
}
