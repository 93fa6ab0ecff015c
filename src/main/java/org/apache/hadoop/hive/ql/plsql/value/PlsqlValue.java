/*
 * A typed PL/SQL value; its result type is NULL while it holds no value.
 */
package org.apache.hadoop.hive.ql.plsql.value;

import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;

public class PlsqlValue extends PlsqlResult {

	protected Object value;
	protected PlsqlTypeInfo type;

	public PlsqlValue(ResultType resultType) {
		super(resultType);
	}

	public PlsqlValue(Object value, PlsqlTypeInfo type) {
		super(value == null ? ResultType.NULL : ResultType.VALUE);
		this.value = value;
		this.type = type;
	}

	public Object getValue() {
		return value;
	}
}
