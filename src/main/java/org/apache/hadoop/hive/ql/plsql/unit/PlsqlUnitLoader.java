/*
 * Loads a PL/SQL unit from elsewhere than its source (a stored, already compiled unit), as the
 * engine hands it over.
 */
package org.apache.hadoop.hive.ql.plsql.unit;

import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;

public interface PlsqlUnitLoader {

	void compile(PlsqlCompiler compiler) throws HiveException;

	void load(PlsqlCompiler compiler) throws HiveException;
}
