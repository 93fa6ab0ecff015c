/*
 * Implements the get_env system function. It takes one string that names a setting and returns
 * that setting's value as a string scalar, or a null-valued string scalar when nothing is found.
 * The trimmed name is matched on a prefix: "silent" reads the session's silent flag, "system:" a
 * JVM system property, "env:" a process environment variable, "hiveconf:" a Hive setting,
 * "globalhiveconf:" a global setting, "hivevar:" a session variable and "metaconf:" a metastore
 * setting. An unprefixed name falls back to the Hive configuration, then to the session variables.
 * The descriptor and the single instance are built once in the static initializer.
 */
package org.apache.hadoop.hive.ql.syscall.base;

import java.util.List;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.common.GlobalHiveConf;
import org.apache.hadoop.hive.conf.HiveConf;
import org.apache.hadoop.hive.metastore.api.FunctionType;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.metadata.Hive;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.parse.SemanticException;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlUnit;
import org.apache.hadoop.hive.ql.plsql.param.PlsqlParameter;
import org.apache.hadoop.hive.ql.plsql.symbol.FunctionDescriptor;
import org.apache.hadoop.hive.ql.plsql.symbol.PlsqlCompilerFactory;
import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlResult;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlReturn;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlScalar;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlValue;
import org.apache.hadoop.hive.ql.session.SessionState;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.io.Text;

public final class GetEnvSyscall extends AbstractSyscall {
	
	public static final FunctionDescriptor descriptor;
	public static final GetEnvSyscall instance;

	static {
		try {
			final Dialect dialect = Dialect.ORACLE;
			final PlsqlTypeInfo stringType = PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_STRING, null);
			PlsqlCompilerFactory factory = new PlsqlCompilerFactory(null);
			factory.addParameter(new PlsqlParameter("enVar", stringType));
			descriptor = new FunctionDescriptor(null, null, "get_env", FunctionType.SQL_FUNC, stringType, factory, dialect);  
			instance = new GetEnvSyscall();
		} catch (SemanticException e) {
			log.error("Error in initializing syscall get_env.");
			throw new RuntimeException(e);
		}
	}
	
	private GetEnvSyscall() {
		super(descriptor);
	}
	
	@Override
	public final PlsqlResult execute(PlsqlCompiler exec) throws HiveException {

        PlsqlUnit current = exec.currentUnit();
        List<?> argList = current.arguments;

        // Exactly one argument is required; a missing list or any other count raises
        // SYSCALL_FALSE_ARG.
        if (argList == null || argList.size() != 1) {
            throw new HiveException(ErrorMsg.SYSCALL_FALSE_ARG, "get_env");
        }

        final PlsqlValue arg = (PlsqlValue)argList.get(0);
        // A SQL NULL, or an argument whose value is null, raises ERROR_20370 with the function
        // name.
        if (arg.getResultType() == PlsqlResult.ResultType.NULL || arg.getValue() == null) {
            throw new HiveException(ErrorMsg.ERROR_20370, ErrorMsgUtil.toString(getName()));
        }

        final String envVar = arg.getValue().toString();
        log.debug(envVar);

		String value = null;
		boolean isSilent = false;
		SessionState ss = SessionState.get();
		HiveConf conf = ss.getConf();

		// Trimming lets padded names such as " env:PATH " match the prefixes below.
		String var = envVar.trim();
		if (var.equals("silent")) {
			isSilent = ss.getIsSilent();
			value = Boolean.toString(isSilent);
		} else {
			if (var.startsWith("system:")) {
				// "system:" is 7 characters, so "system:user.dir" looks up the property
				// "user.dir".
				value = System.getProperty(var.substring(7));
			} else if (var.indexOf("env:") == 0) {
				value = System.getenv(var.substring(4));
			} else if (var.indexOf("hiveconf:") == 0) {
				// "hiveconf:" is 9 characters.
				var = var.substring(9);
				// A global-only setting is refused with an IllegalArgumentException rather than a
				// HiveException.
				if (GlobalHiveConf.isGlobalOnlyConfVar(var)) {
					throw new IllegalArgumentException(var + " is a global only hive conf");
				}
				value = conf.get(var);
			} else if (var.indexOf("globalhiveconf:") == 0) {
				// "globalhiveconf:" is 15 characters, and this branch accepts only names that are
				// global settings, which is the reverse of the hiveconf check.
				var = var.substring(15);
				if (!GlobalHiveConf.isGlobalConfVar(var)) {
					throw new IllegalArgumentException(var + " is not a global hive conf");
				}
				value = GlobalHiveConf.get(var);
			} else if (var.indexOf("hivevar:") == 0) {
				// "hivevar:" is 8 characters; a missing variable leaves the value null.
				var = var.substring(8);
				value = ss.getHiveVariables().get(var);
			} else if (var.indexOf("metaconf:") == 0) {
				// "metaconf:" is 9 characters.
				var = var.substring(9);
				Hive m = Hive.get(conf);
				value = m.getMetaConf(var);
			} else {
				// An unprefixed name is subject to the same global-only refusal as "hiveconf:".
				if (GlobalHiveConf.isGlobalOnlyConfVar(var)) {
					throw new IllegalArgumentException(var + " is a global only hive conf");
				}
				if (conf.get(var) != null) {
					value = conf.get(var);
				} else if (ss.getHiveVariables().containsKey(var)) {
					value = ss.getHiveVariables().get(var);
				}
			}
		}
		
		PlsqlScalar strValue = null;

		// A setting that is not found gives a string scalar with a null value instead of an error.
		if (value != null) {
			strValue = new PlsqlScalar(new Text(value), getDescriptor().getReturnType());
		} else {
			strValue = new PlsqlScalar(null, getDescriptor().getReturnType());
		}

		// Return the value wrapped in a RETURN result.
		PlsqlReturn status = new PlsqlReturn(PlsqlResult.ResultType.RETURN);
        status.setValue(strValue);
        return status;
	}

	
}
