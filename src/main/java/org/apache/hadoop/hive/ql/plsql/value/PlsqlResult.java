/*
 * What running a PL/SQL statement or function gives: its result type.
 */
package org.apache.hadoop.hive.ql.plsql.value;

public class PlsqlResult {

	public enum ResultType { NULL, VOID, RETURN, VALUE }

	protected ResultType resultType;

	public PlsqlResult(ResultType resultType) {
		this.resultType = resultType;
	}

	public ResultType getResultType() {
		return resultType;
	}
}
