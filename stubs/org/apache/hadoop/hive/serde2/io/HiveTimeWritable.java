/*
 * Stand-in for the engine's writable of a time of day (HiveTime), which Hive does not hold; it is
 * written as its seconds from midnight.
 */
package org.apache.hadoop.hive.serde2.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

import org.apache.hadoop.hive.common.type.HiveTime;
import org.apache.hadoop.io.WritableComparable;

public class HiveTimeWritable implements WritableComparable<HiveTimeWritable> {
  private HiveTime time = new HiveTime(0, 0, 0);

  public HiveTimeWritable() {
  }

  public HiveTimeWritable(HiveTime time) {
    this.time = time;
  }

  public HiveTime get() {
    return time;
  }

  public void set(HiveTime time) {
    this.time = time;
  }

  @Override
  public void write(DataOutput out) throws IOException {
    out.writeInt(time.getSeconds());
  }

  @Override
  public void readFields(DataInput in) throws IOException {
    time = new HiveTime(0, 0, in.readInt());
  }

  @Override
  public int compareTo(HiveTimeWritable other) {
    return time.compareTo(other.time);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof HiveTimeWritable && time.equals(((HiveTimeWritable) other).time);
  }

  @Override
  public int hashCode() {
    return time.hashCode();
  }

  @Override
  public String toString() {
    return time.toString();
  }
}
