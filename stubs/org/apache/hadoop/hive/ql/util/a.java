/*
 * Stand-in for the engine's class of this name: a, the storage formats added to the engine by
 * name. Only what the engine's plug-ins register is in it, so here it starts empty.
 */
package org.apache.hadoop.hive.ql.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.hadoop.hive.ql.metadata.a_2;

public final class a {
  public static final Map<String, a_2> a = new ConcurrentHashMap<String, a_2>();

  private a() {
  }
}
