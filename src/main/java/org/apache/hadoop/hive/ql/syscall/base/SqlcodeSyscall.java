/*
 * Implements the parameterless sqlcode system function. It returns the integer code of the SQL
 * response recorded in the compiler's diagnostics, wrapped in a RETURN result.
 */
package org.apache.hadoop.hive.ql.syscall.base;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.metastore.api.FunctionType;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;
import org.apache.hadoop.hive.ql.plsql.symbol.FunctionDescriptor;
import org.apache.hadoop.hive.ql.plsql.symbol.PlsqlCompilerFactory;
import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlResult;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlReturn;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlScalar;
import org.apache.hadoop.io.IntWritable;

public final class SqlcodeSyscall extends AbstractSyscall {
	
	/**
	 * The empty factory gives the function no parameters, and the return type is an integer
	 * scalar.
	 */
	public static final FunctionDescriptor descriptor
		= new FunctionDescriptor(null, null, "sqlcode", FunctionType.SQL_FUNC, PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_INT, null), new PlsqlCompilerFactory(null), Dialect.ORACLE);  
	public static final SqlcodeSyscall instance = new SqlcodeSyscall();
	
	private SqlcodeSyscall() {
		super(descriptor);
	}
	
	@Override
	public final PlsqlResult execute(PlsqlCompiler exec) throws HiveException {
		int sqlcode = 0;
		// When either the diagnostics or their response is missing, the result stays 0.
		if (exec.diagnostics != null && exec.diagnostics.response != null) {
			sqlcode = exec.diagnostics.response.getSqlCode();
		}
		PlsqlScalar value = new PlsqlScalar(
			new IntWritable(sqlcode), getDescriptor().getReturnType());
		PlsqlReturn status = new PlsqlReturn(PlsqlResult.ResultType.RETURN);
        status.setValue(value);
        return status;
	}

}
