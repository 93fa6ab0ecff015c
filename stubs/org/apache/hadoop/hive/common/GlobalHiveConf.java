/*
 * Stand-in for the engine's process-wide Hive settings, which Apache Hive does not hold. The
 * global settings are those of the HiveConf the process starts with: a setting is global when
 * that conf holds it, and global only when it is also named in its "hive.conf.global.only.list".
 */
package org.apache.hadoop.hive.common;

import org.apache.hadoop.hive.conf.HiveConf;

public final class GlobalHiveConf {
  private static final HiveConf CONF = new HiveConf();

  private GlobalHiveConf() {
  }

  public static String get(String name) {
    return CONF.get(name);
  }

  public static boolean isGlobalConfVar(String name) {
    return CONF.get(name) != null;
  }

  public static boolean isGlobalOnlyConfVar(String name) {
    return CONF.getStringCollection("hive.conf.global.only.list").contains(name);
  }
}
