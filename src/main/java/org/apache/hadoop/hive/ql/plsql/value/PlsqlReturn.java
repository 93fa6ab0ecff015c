/*
 * A result that carries the value a function returns.
 */
package org.apache.hadoop.hive.ql.plsql.value;

public class PlsqlReturn extends PlsqlResult {

	private PlsqlValue value;

	public PlsqlReturn(ResultType resultType) {
		super(resultType);
	}

	public PlsqlValue getValue() {
		return value;
	}

	public void setValue(PlsqlValue value) {
		this.value = value;
	}
}
