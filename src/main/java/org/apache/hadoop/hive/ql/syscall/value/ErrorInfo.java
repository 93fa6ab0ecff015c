/*
 * An error code and its message text.
 */
package org.apache.hadoop.hive.ql.syscall.value;

public record ErrorInfo(int code, String message) {
}
