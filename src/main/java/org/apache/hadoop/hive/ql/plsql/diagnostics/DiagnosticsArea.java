/*
 * The diagnostics of the last SQL statement: the response it ended with.
 */
package org.apache.hadoop.hive.ql.plsql.diagnostics;

import org.apache.hadoop.hive.ql.plsql.value.SqlResponse;

public class DiagnosticsArea {

	public SqlResponse response;
}
