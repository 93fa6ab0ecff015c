/*
 * Implements the parameterless sqlerrm system function. It returns the message of the SQL response
 * recorded in the compiler's diagnostics as a string, wrapped in a RETURN result.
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
import org.apache.hadoop.io.Text;

public final class SqlErrmSyscall extends AbstractSyscall {
	
	/**
	 * The empty factory gives the function no parameters, and the return type is a string scalar.
	 */
	public static final FunctionDescriptor descriptor
		= new FunctionDescriptor(null, null, "sqlerrm", FunctionType.SQL_FUNC, PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_STRING, null), new PlsqlCompilerFactory(null), Dialect.ORACLE);
	public static final SqlErrmSyscall instance = new SqlErrmSyscall();
	
	private SqlErrmSyscall() {
		super(descriptor);
	}
	
	@Override
	public final PlsqlResult execute(PlsqlCompiler exec) throws HiveException {
		String sqlerrm = "";
		// When either the diagnostics or their response is missing, the result stays an empty
		// string.
		if (exec.diagnostics != null && exec.diagnostics.response != null) {
			sqlerrm = exec.diagnostics.response.getSqlErrm();
		}
		PlsqlScalar status = new PlsqlScalar(
			new Text(sqlerrm), getDescriptor().getReturnType());
		PlsqlReturn went = new PlsqlReturn(PlsqlResult.ResultType.RETURN);
        went.setValue(status);
        return went;
	}

}
