/*
 * The source of a PL/SQL unit, as the engine hands it over: it compiles the unit and registers it
 * under its qualified name with PlsqlCompiler.putUnit.
 */
package org.apache.hadoop.hive.ql.plsql.unit;

import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;

public interface PlsqlUnitSource {

	String getQualifiedName();

	void compile(PlsqlCompiler compiler) throws HiveException;

	void load(PlsqlCompiler compiler) throws HiveException;
}
