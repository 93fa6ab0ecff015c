/*
 * An opened PL/SQL unit (procedure, function, package body or anonymous block): its type, the
 * argument values it was called with and the variables it declares.
 */
package org.apache.hadoop.hive.ql.plsql.compile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.hadoop.hive.ql.plsql.value.PlsqlValue;

public class PlsqlUnit {

	public String type;

	public List<PlsqlValue> arguments = new ArrayList<PlsqlValue>();

	public Map<String, PlsqlValue> variables = new HashMap<String, PlsqlValue>();

	public PlsqlUnit(String type) {
		this.type = type;
	}

	/**
	 * Finds a variable declared in this unit, else in the outer unit when one is given; null when
	 * neither declares it.
	 */
	public PlsqlValue lookup(String name, PlsqlUnit outer) {
		PlsqlValue value = variables.get(name);
		return value != null || outer == null ? value : outer.lookup(name, null);
	}
}
