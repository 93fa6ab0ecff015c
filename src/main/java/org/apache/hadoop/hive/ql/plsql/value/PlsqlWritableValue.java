/*
 * A PL/SQL value that can be assigned, such as a variable.
 */
package org.apache.hadoop.hive.ql.plsql.value;

import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;

public class PlsqlWritableValue extends PlsqlValue {

	public PlsqlWritableValue(ResultType resultType) {
		super(resultType);
	}

	public PlsqlWritableValue(Object value, PlsqlTypeInfo type) {
		super(value, type);
	}

	public void setValue(Object value) {
		this.value = value;
		this.resultType = value == null ? ResultType.NULL : ResultType.VALUE;
	}
}
