/*
 * A parameter of a PL/SQL function or procedure: its name, type and default.
 */
package org.apache.hadoop.hive.ql.plsql.param;

import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;

public class PlsqlParameter {

	private final String name;
	private final PlsqlTypeInfo type;
	private Object defaultValue;

	public PlsqlParameter(String name, PlsqlTypeInfo type) {
		this.name = name;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
}
