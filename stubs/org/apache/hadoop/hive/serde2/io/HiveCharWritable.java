/*
 * Stand-in for the engine's HiveCharWritable, which takes the place of Hive's class of that name:
 * a char value held padded to its length, compared without its trailing spaces. It keeps Hive's
 * members and adds the dialect the value was made under (setDialect).
 */
package org.apache.hadoop.hive.serde2.io;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.common.type.HiveBaseChar;
import org.apache.hadoop.hive.common.type.HiveChar;
import org.apache.hadoop.io.Text;
import org.apache.hadoop.io.WritableComparable;
import org.apache.hive.common.util.HiveStringUtils;

public class HiveCharWritable extends HiveBaseCharWritable implements WritableComparable<HiveCharWritable> {
  private Dialect dialect;

  public HiveCharWritable() {
  }

  public HiveCharWritable(HiveChar hc) {
    set(hc);
  }

  public HiveCharWritable(HiveCharWritable hcw) {
    set(hcw);
  }

  public void set(HiveChar val) {
    set(val.getValue(), -1);
  }

  public void set(String val) {
    set(val, -1);
  }

  public void set(HiveCharWritable val) {
    value.set(val.value);
    dialect = val.dialect;
  }

  public void set(HiveCharWritable val, int maxLength) {
    set(val.getHiveChar(), maxLength);
  }

  public void set(HiveChar val, int len) {
    set(val.getValue(), len);
  }

  /** Sets the value padded, or cut, to maxLength characters; a negative maxLength keeps it as is. */
  public void set(String val, int maxLength) {
    value.set(HiveBaseChar.getPaddedValue(val, maxLength));
  }

  public void setDialect(Dialect dialect) {
    this.dialect = dialect;
  }

  public HiveChar getHiveChar() {
    return new HiveChar(value.toString(), -1);
  }

  public void enforceMaxLength(int maxLength) {
    if (getCharacterLength() != maxLength) {
      set(value.toString(), maxLength);
    }
  }

  public Text getStrippedValue() {
    return new Text(getHiveChar().getStrippedValue());
  }

  public Text getPaddedValue() {
    return getTextValue();
  }

  @Override
  public int getCharacterLength() {
    return HiveStringUtils.getTextUtfLength(getStrippedValue());
  }

  @Override
  public int compareTo(HiveCharWritable rhs) {
    return getStrippedValue().compareTo(rhs.getStrippedValue());
  }

  @Override
  public boolean equals(Object rhs) {
    return rhs == this || rhs != null && rhs.getClass() == getClass()
        && getStrippedValue().equals(((HiveCharWritable) rhs).getStrippedValue());
  }

  @Override
  public int hashCode() {
    return getStrippedValue().hashCode();
  }

  @Override
  public String toString() {
    return getPaddedValue().toString();
  }
}
