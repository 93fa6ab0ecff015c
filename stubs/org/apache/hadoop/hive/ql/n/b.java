/*
 * Stand-in for the engine's class of this name: the current session's temporary tables. d() reads
 * them from Hive's SessionState; c maps each database name to its tables by name.
 */
package org.apache.hadoop.hive.ql.n;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.hadoop.hive.ql.metadata.Table;
import org.apache.hadoop.hive.ql.metadata.r;
import org.apache.hadoop.hive.ql.session.SessionState;

public final class b {
  public final Map<String, Map<String, r>> c = new LinkedHashMap<String, Map<String, r>>();

  private b() {
  }

  public static b d() {
    b tables = new b();
    for (Map.Entry<String, Map<String, Table>> db : SessionState.get().getTempTables().entrySet()) {
      Map<String, r> byName = new LinkedHashMap<String, r>();
      for (Map.Entry<String, Table> table : db.getValue().entrySet()) {
        byName.put(table.getKey(), new r(table.getValue()));
      }
      tables.c.put(db.getKey(), byName);
    }
    return tables;
  }
}
