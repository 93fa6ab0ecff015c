/*
 * How a SQL statement ended: its SQL code, SQL state and message.
 */
package org.apache.hadoop.hive.ql.plsql.value;

public class SqlResponse {

	private final int sqlCode;
	private final String sqlState;
	private final String sqlErrm;

	public SqlResponse(int sqlCode, String sqlState, String sqlErrm) {
		this.sqlCode = sqlCode;
		this.sqlState = sqlState;
		this.sqlErrm = sqlErrm;
	}

	public int getSqlCode() {
		return sqlCode;
	}

	public String getSqlState() {
		return sqlState;
	}

	public String getSqlErrm() {
		return sqlErrm;
	}
}
