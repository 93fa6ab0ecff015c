/*
 * Holds the runtime state that PL/SQL units and system calls share: a stack of open units whose
 * top is the unit now executing, a name-keyed registry of loaded units, an output buffer and a
 * value stack. loadUnit compiles and loads a unit only when its qualified name is not registered
 * yet, and then reads it back from the registry. setDiagnostics copies the code, state and message
 * of a SQL response into dialect-specific variables found through `unit`. The configuration and
 * symbols are transient, so they are left out when the compiler is serialized.
 */
package org.apache.hadoop.hive.ql.plsql.compile;

import java.io.IOException;
import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Stack;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.plsql.diagnostics.DiagnosticsArea;
import org.apache.hadoop.hive.ql.plsql.symbol.PlsqlSymbols;
import org.apache.hadoop.hive.ql.plsql.unit.PlsqlUnitLoader;
import org.apache.hadoop.hive.ql.plsql.unit.PlsqlUnitSource;
import org.apache.hadoop.hive.ql.plsql.util.PlsqlUtils;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlWritableValue;
import org.apache.hadoop.hive.ql.plsql.value.SqlDescriptorValue;
import org.apache.hadoop.hive.ql.plsql.value.SqlResponse;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;

public class PlsqlCompiler implements Serializable
{
	/** A stack of opened PL/HQL units (procedures, functions, etc.) context */
	public Stack<PlsqlUnit> units = new Stack<PlsqlUnit>();
	
	/** List of the loaded PL/HQL units */
	public Map<String, PlsqlUnit> unitsByName = Collections.synchronizedMap(new LinkedHashMap<String, PlsqlUnit>());
	
	/**
	 * Scope used by sqlDescriptor, sqlerrm and setDiagnostics for their variable lookups, so it
	 * must be set before any of them is called.
	 */
	public PlsqlUnit unit;
	
	/**
	 * Read by the sqlcode and sqlerrm syscalls, which return 0 or an empty message when this or
	 * its response is null.
	 */
	public DiagnosticsArea diagnostics;
	
	/**
	 * Filled by writeOutput only when output caching is enabled.
	 */
	public StringBuilder output = new StringBuilder();
	
	public PlsqlStack stack = new PlsqlStack();
	
	private boolean loaded = false;
	
	public transient HiveConf conf;
	
	public transient PlsqlSymbols symbols = new PlsqlSymbols();

	/**
	 * Volatile, so a value written by one thread is seen by other threads that read it.
	 */
	public transient volatile boolean running;
	
	public PlsqlCompiler(HiveConf conf) {
		running = false;
		this.conf = conf;
	}
	
	/**
	 * Returns the top unit without removing it; on an empty stack, Stack.peek throws
	 * EmptyStackException.
	 */
	public final PlsqlUnit currentUnit() {
		return units.peek();
	}
	
	/**
	 * The variable name depends on the dialect, and the cast throws ClassCastException if the
	 * variable found is not a SQL descriptor.
	 */
	public final SqlDescriptorValue sqlDescriptor(Dialect dialect) {
		return (SqlDescriptorValue)unit.lookup(PlsqlUtils.variableName("sql", dialect), null);
	}
	
	public final PlsqlWritableValue sqlerrm(Dialect dialect) {
		return (PlsqlWritableValue)unit.lookup(PlsqlUtils.variableName("sqlerrm", dialect), null);
	}
	
	/**
	 * The setting defaults to false, so lines are dropped unless caching is switched on; each kept
	 * line ends with a newline.
	 */
	public final void writeOutput(String line) throws IOException {
		if (conf.getBoolean("hive.plsql.cache.output", false)) {
			output.append(line).append("\n");
		}
	}
	
	/**
	 * A later put with the same name replaces the earlier unit; the map is synchronized, so
	 * concurrent puts do not corrupt it.
	 */
	public final void putUnit(String name, PlsqlUnit unit) {
		unitsByName.put(name, unit);
	}
	
	/**
	 * A non-null loader takes precedence over the source for both steps, and each step receives
	 * this compiler. The result is null if neither step registered a unit under the qualified
	 * name.
	 */
	public final PlsqlUnit loadUnit(PlsqlUnitSource unitSource, PlsqlUnitLoader loader) throws HiveException {
		String qualifiedName = unitSource.getQualifiedName();
		// A second request for a name that is already registered returns the cached unit without
		// compiling it again.
		if (unitsByName.get(qualifiedName) == null) {
			if (loader != null) {
				loader.compile(this);
				loader.load(this);
			}
			else {
				unitSource.compile(this);
				unitSource.load(this);
			}
		}
		return unitsByName.get(qualifiedName);
	}
	
	/**
	 * Defaults of 0, "00000" and "" stand for success and are used when the response is null. Only
	 * the DB2 and TD dialects are handled; for every other dialect the variables stay untouched.
	 */
	public final void setDiagnostics(SqlResponse response, Dialect dialect) {
		int sqlErrorCode = 0;
		String sqlState = "00000";
		String sqlErrm = "";
		
        if (response != null && (dialect == Dialect.DB2 || dialect == Dialect.TD)) {
        	sqlErrorCode = response.getSqlCode();
        	sqlState = response.getSqlState();
        	sqlErrm = response.getSqlErrm();
        }
        
        // Example: under DB2 with a null response, sqlcode becomes 0, sqlstate "00000" and sqlerrm
        // an empty string.
        if (dialect == Dialect.DB2 || dialect == Dialect.TD) {
    		((PlsqlWritableValue)unit.lookup(PlsqlUtils.variableName("sqlcode", dialect), null)).setValue(new IntWritable(sqlErrorCode));
    		((PlsqlWritableValue)unit.lookup(PlsqlUtils.variableName("sqlstate", dialect), null)).setValue(new Text(sqlState));
    		sqlerrm(dialect).setValue(new Text(sqlErrm));
        }
	}
}
