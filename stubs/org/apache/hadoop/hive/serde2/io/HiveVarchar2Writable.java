/*
 * Stand-in for the engine's VARCHAR2 value, which Hive does not hold: a string cut to the type's
 * maximum number of characters, with the dialect it was made under.
 */
package org.apache.hadoop.hive.serde2.io;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.common.type.HiveBaseChar;
import org.apache.hadoop.io.WritableComparable;

public class HiveVarchar2Writable extends HiveBaseCharWritable implements WritableComparable<HiveVarchar2Writable> {
  private Dialect dialect;

  public HiveVarchar2Writable() {
  }

  public HiveVarchar2Writable(HiveVarchar2Writable other) {
    value.set(other.value);
    dialect = other.dialect;
  }

  /** Sets the value, cut to maxLength characters; a negative maxLength keeps it whole. */
  public void set(String val, int maxLength) {
    value.set(HiveBaseChar.enforceMaxLength(val, maxLength));
  }

  public void setDialect(Dialect dialect) {
    this.dialect = dialect;
  }

  public Dialect getDialect() {
    return dialect;
  }

  @Override
  public int compareTo(HiveVarchar2Writable other) {
    return value.compareTo(other.value);
  }

  @Override
  public String toString() {
    return value.toString();
  }
}
