/*
 * The implicit cursor variable (sql) that describes the last SQL statement.
 */
package org.apache.hadoop.hive.ql.plsql.value;

import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;

public class SqlDescriptorValue extends PlsqlWritableValue {

	public SqlDescriptorValue(SqlResponse value, PlsqlTypeInfo type) {
		super(value, type);
	}
}
