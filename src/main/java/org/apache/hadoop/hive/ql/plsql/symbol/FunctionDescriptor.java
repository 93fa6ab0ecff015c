/*
 * The signature of a PL/SQL function or procedure: where it lives, its name, kind, return type,
 * parameters and dialect.
 */
package org.apache.hadoop.hive.ql.plsql.symbol;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.metastore.api.FunctionType;
import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;

public class FunctionDescriptor {

	private final String owner;
	private final String packageName;
	private final String name;
	private final FunctionType functionType;
	private final PlsqlTypeInfo returnType;
	/**
	 * The parameter list is held by reference and rejects a name that repeats one already there in
	 * another case, so parameters added through it after construction belong to this signature.
	 */
	private final PlsqlCompilerFactory parameters;
	private final Dialect dialect;

	/**
	 * Every value is stored as given, with no checks or defaults.
	 */
	public FunctionDescriptor(String owner, String packageName, String name, FunctionType functionType,
			PlsqlTypeInfo returnType, PlsqlCompilerFactory parameters, Dialect dialect) {
		this.owner = owner;
		this.packageName = packageName;
		this.name = name;
		this.functionType = functionType;
		this.returnType = returnType;
		this.parameters = parameters;
		this.dialect = dialect;
	}

	/**
	 * AbstractSyscall.getName answers with this name.
	 */
	public String getName() {
		return name;
	}

	public PlsqlTypeInfo getReturnType() {
		return returnType;
	}
}
