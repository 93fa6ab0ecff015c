/*
 * Helpers of the PL/SQL runtime.
 */
package org.apache.hadoop.hive.ql.plsql.util;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlValue;

public final class PlsqlUtils {

	private PlsqlUtils() {
	}

	/**
	 * The name of a special variable (sql, sqlcode, sqlstate, sqlerrm) as each dialect declares
	 * it, kept apart from the user's names.
	 */
	public static String variableName(String name, Dialect dialect) {
		return "__" + dialect.name().toLowerCase() + "_" + name;
	}

	public static int toInt(PlsqlValue value) {
		return Integer.parseInt(value.getValue().toString());
	}
}
