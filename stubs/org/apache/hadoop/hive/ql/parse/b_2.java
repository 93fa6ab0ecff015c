/*
 * Stand-in for the engine's class of this name: the input format class names of the built-in
 * storage formats, from Hive's own classes: a text, c sequence file, d RCFile, e ORC, f Parquet.
 * b, the engine's CSV input format, has no class in Apache Hive, so it is null and matches no
 * name.
 */
package org.apache.hadoop.hive.ql.parse;

public final class b_2 {
  public static final String a = org.apache.hadoop.hive.ql.io.IOConstants.TEXTFILE_INPUT;
  public static final String b = null;
  public static final String c = "org.apache.hadoop.mapred.SequenceFileInputFormat";
  public static final String d = org.apache.hadoop.hive.ql.io.RCFileInputFormat.class.getName();
  public static final String e = org.apache.hadoop.hive.ql.io.orc.OrcInputFormat.class.getName();
  public static final String f = org.apache.hadoop.hive.ql.io.parquet.MapredParquetInputFormat.class.getName();

  private b_2() {
  }
}
