/*
 * Stand-in for the engine's time of day, which Hive does not hold: hours, minutes and seconds, kept
 * as seconds from midnight, so that 12:99:60 is 13:40:00 and hours may pass 23. Written HH:mm:ss.
 */
package org.apache.hadoop.hive.common.type;

public class HiveTime implements Comparable<HiveTime> {
  private final int seconds;

  public HiveTime(int hours, int minutes, int seconds) {
    this.seconds = hours * 3600 + minutes * 60 + seconds;
  }

  /** Seconds from midnight. */
  public int getSeconds() {
    return seconds;
  }

  @Override
  public int compareTo(HiveTime other) {
    return Integer.compare(seconds, other.seconds);
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof HiveTime && ((HiveTime) other).seconds == seconds;
  }

  @Override
  public int hashCode() {
    return seconds;
  }

  @Override
  public String toString() {
    return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
  }
}
