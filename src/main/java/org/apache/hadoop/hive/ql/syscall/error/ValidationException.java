/*
 * Raised when a routine refuses a call before it runs.
 */
package org.apache.hadoop.hive.ql.syscall.error;

import org.apache.hadoop.hive.ql.metadata.HiveException;

public class ValidationException extends HiveException {
}
