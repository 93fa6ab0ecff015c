/*
 * A scalar PL/SQL value held as a Hadoop Writable.
 */
package org.apache.hadoop.hive.ql.plsql.value;

import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;
import org.apache.hadoop.io.Writable;

public class PlsqlScalar extends PlsqlWritableValue {

	public PlsqlScalar(ResultType resultType) {
		super(resultType);
	}

	public PlsqlScalar(Writable value, PlsqlTypeInfo type) {
		super(value, type);
	}
}
