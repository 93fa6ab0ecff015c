/*
 * Implements the set_env procedure. It takes a setting name and a value, both strings, applies the
 * setting and returns a VOID scalar. The name "silent" is handled locally: "on" or "true" switches
 * the session's silent flag on, and "off" or "false" switches it off. Any other name is passed
 * with its value to m.a, and the object that call returns decides whether an exception is thrown.
 */
package org.apache.hadoop.hive.ql.syscall.base;

import java.util.List;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.metastore.api.FunctionType;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.a.m;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.parse.SemanticException;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlUnit;
import org.apache.hadoop.hive.ql.plsql.param.PlsqlParameter;
import org.apache.hadoop.hive.ql.plsql.symbol.FunctionDescriptor;
import org.apache.hadoop.hive.ql.plsql.symbol.PlsqlCompilerFactory;
import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlResult;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlScalar;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlValue;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;

public final class SetEnvSyscall extends AbstractSyscall {
	
	public static final FunctionDescriptor descriptor;
	public static final SetEnvSyscall instance;

	static {
		try {
			final Dialect dialect = Dialect.ORACLE;
			final PlsqlTypeInfo stringType = PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_STRING, null);
			final PlsqlTypeInfo voidType = PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_VOID, null);
			PlsqlCompilerFactory factory = new PlsqlCompilerFactory(null);
			factory.addParameter(new PlsqlParameter("enVar", stringType));
			factory.addParameter(new PlsqlParameter("value", stringType));
			// Declared as a procedure with a void return type, unlike the get_* syscalls.
			descriptor = new FunctionDescriptor(null, null, "set_env", FunctionType.SQL_PROCEDURE, voidType, factory, dialect);  
			instance = new SetEnvSyscall();
		} catch (SemanticException e) {
			log.error("Error in initializing syscall set_env.");
			throw new RuntimeException(e);
		}
	}
	
	private SetEnvSyscall() {
		super(descriptor);
	}
	
	@Override
	public final PlsqlResult execute(PlsqlCompiler exec) throws HiveException {

        PlsqlUnit current = exec.currentUnit();
        List<?> argList = current.arguments;

        // Exactly two arguments are required; any other count raises SYSCALL_FALSE_ARG.
        if (argList == null || argList.size() != 2) {
            throw new HiveException(ErrorMsg.SYSCALL_FALSE_ARG, "set_env");
        }

        final PlsqlValue arg1 = (PlsqlValue) argList.get(0);

        final PlsqlValue arg2 = (PlsqlValue) argList.get(1);

        // A null name or a null value raises ERROR_20378 before anything is changed.
        if (arg1.getResultType() == PlsqlResult.ResultType.NULL || arg1.getValue() == null
            || arg2.getResultType() == PlsqlResult.ResultType.NULL || arg2.getValue() == null) {
            throw new HiveException(ErrorMsg.ERROR_20378, ErrorMsgUtil.toString(getName()));
        }

        final String  envVar = arg1.getValue().toString();
        final String value = arg2.getValue().toString();
        
		log.debug(envVar);
		log.debug(value);

		org.apache.hadoop.hive.ql.k.a cpr = null;

		// Only the name is trimmed. The value is compared exactly as given, so "ON" or " on" is
		// not accepted as a boolean.
		String variable = envVar.trim();
		if (variable.equals("silent")) {
			SessionState ss = SessionState.get();
			boolean flag = value.equals("on") || value.equals("true");
			// Only the four words on, true, off and false are accepted; anything else raises
			// IllegalArgumentException.
			if (flag || value.equals("off") || value.equals("false")) {
				ss.setIsSilent(flag);
				// The silent branch builds its own result object from 0, so both branches reach
				// the same check below.
				cpr = new org.apache.hadoop.hive.ql.k.a(0);
			} else {
				throw new IllegalArgumentException("set: '" + value
						+ "' is not a boolean");
			}
		} else {
			cpr = m.a(variable, value, true);
		}

		// When cpr.a is nonzero, a HiveException held in cpr.c is rethrown unchanged; otherwise
		// ERROR_20379 is raised with cpr.b as its detail.
		if (cpr.a != 0) {
			if (cpr.c instanceof HiveException) {
				throw (HiveException) cpr.c;
			} else {
				throw new HiveException(ErrorMsg.ERROR_20379, ErrorMsgUtil.toString(cpr.b));
			}
		}

		return new PlsqlScalar(PlsqlResult.ResultType.VOID);
	}

	
}
