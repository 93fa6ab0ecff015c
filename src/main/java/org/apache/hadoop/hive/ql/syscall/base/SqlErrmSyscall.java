/*
 * Implements the parameterless sqlerrm system function. It returns the message of the SQL response
 * recorded in the compiler's diagnostics as a string, wrapped in a RETURN result.
 *
 * The nested ErrCode class is the form sqlerrm (errCode int) on the syscall framework. It turns
 * an integer error code into its message text for the sqlerrm function. Its static block builds
 * the descriptor first (one int argument named errCode, string return, Oracle dialect) and then
 * the single instance. execute reads the one argument from the current frame and picks a
 * message table by the session dialect. It returns the text as a RETURN result, and a missing or
 * null argument fails with a HiveException instead of yielding a message.
 */
package org.apache.hadoop.hive.ql.syscall.base;

import java.util.List;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.metastore.api.FunctionType;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.parse.SemanticException;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;
import org.apache.hadoop.hive.ql.plsql.symbol.FunctionDescriptor;
import org.apache.hadoop.hive.ql.plsql.symbol.PlsqlCompilerFactory;
import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlResult;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlReturn;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlScalar;
import org.apache.hadoop.hive.ql.syscall.common.ValueUtil;
import org.apache.hadoop.hive.ql.syscall.exec.Context;
import org.apache.hadoop.hive.ql.syscall.exec.Frame;
import org.apache.hadoop.hive.ql.syscall.meta.ArgumentList;
import org.apache.hadoop.hive.ql.syscall.meta.Descriptor;
import org.apache.hadoop.hive.ql.syscall.param.Argument;
import org.apache.hadoop.hive.ql.syscall.session.Session;
import org.apache.hadoop.hive.ql.syscall.types.DataType;
import org.apache.hadoop.hive.ql.syscall.value.ErrorCodes;
import org.apache.hadoop.hive.ql.syscall.value.ErrorInfo;
import org.apache.hadoop.hive.ql.syscall.value.OracleErrorCodes;
import org.apache.hadoop.hive.ql.syscall.value.Response;
import org.apache.hadoop.hive.ql.syscall.value.Result;
import org.apache.hadoop.hive.ql.syscall.value.ReturnResult;
import org.apache.hadoop.hive.ql.syscall.value.Value;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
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
		PlsqlScalar value = new PlsqlScalar(
			new Text(sqlerrm), getDescriptor().getReturnType());
		PlsqlReturn status = new PlsqlReturn(PlsqlResult.ResultType.RETURN);
        status.setValue(value);
        return status;
	}

	/*
	 *  sqlerrm (errCode int) returning string, run through a Context and its current Frame.
	 */
    public static final class ErrCode extends Syscall
    {
        public static final Descriptor descriptor;
        /*static fields*/
        public static final ErrCode instance;

        private ErrCode()
        {
            // Only the static block calls this, after descriptor is set, so Syscall always receives
            // the built descriptor.
            super(descriptor);
        }

        @Override
        public final Result execute(Context context) throws HiveException
        {
            Frame frame = context.currentFrame();
            String errmsg = null;
            Dialect sqlDialect = Session.dialect();

            List<Value> args = frame.args;
            // Exactly one argument is accepted; zero arguments, two arguments or a null list all fail
            // with SYSCALL_FALSE_ARG naming sqlerrm.
            if ((args == null) || (args.size() != 1))
                throw new HiveException(ErrorMsg.SYSCALL_FALSE_ARG, "sqlerrm");

            Value arg = args.get(0);
            Result.Kind kind = arg.getKind();

            /*  check if arg is a null Value */
            if (kind != Result.Kind.NULL && arg.getValue() != null)
            {
                int err_code = ValueUtil.intValue(arg);
                LOG.debug(err_code);

                /*  select the error message from the dialect's error code table */
                if(sqlDialect == Dialect.DB2 || sqlDialect == Dialect.TD)
                {
                    // Code 0 gives the success text in both dialect branches; in this branch 438 and
                    // -438 share one fixed diagnostic text.
                    if (err_code == 0)
                    {
                        errmsg = "Statement processing was successful";
                    }
                    else if (err_code == -438 || err_code == 438)
                    {
                        errmsg = "Application raised error or warning with diagnostic text: \"\".";
                    }
                    else
                    {
                        // Any other code in the DB2/TD branch is looked up in OracleErrorCodes; a
                        // miss, say code 5, yields "Unknown error code: 5".
                        ErrorInfo error = OracleErrorCodes.lookup(err_code);
                        if (error == null)
                            errmsg = "Unknown error code: " + err_code;
                        else
                            errmsg = error.message();
                    }
                }
                else
                {
                    if (err_code == 0)
                    {
                        errmsg = "Statement processing was successful";
                    }
                    else
                    {
                        // Other dialects use ErrorCodes with the same unknown-code fallback, and 438
                        // gets no special case here.
                        ErrorInfo error = ErrorCodes.lookup(err_code);
                        if (error == null)
                            errmsg = "Unknown error code: " + err_code;
                        else
                            errmsg = error.message();
                    }
                }

                // The message is wrapped as Hadoop Text in a Response tied to the runtime and returned
                // inside a RETURN-kind result.
                Text result = new Text(errmsg);
                Response response = new Response(result, context().getRuntime());
                ReturnResult returnResult = new ReturnResult(Result.Kind.RETURN);
                returnResult.setResponse(response);
                return returnResult;
            }
            else
            {
                // A NULL-kind argument or a null payload is rejected with ERROR_20370, carrying the
                // argument list as text.
                throw new HiveException(ErrorMsg.ERROR_20370, ErrorMsgUtil.toString(getArguments().toString()));
            }
        }


        /*
         *  sqlerrm syscall "sqlerrm (errCode int) returning string"
         */
        static
        {
            try
            {
                // Signature: one int argument named errCode, string return, no package, registered as
                // a SQL function for the Oracle dialect.
                ArgumentList arguments = new ArgumentList(null);
                DataType dataType      = DataType.of(DataType.Kind.SCALAR_TYPE_INT, null);
                DataType returnType    = DataType.of(DataType.Kind.SCALAR_TYPE_STRING, null);

                Argument arg1 = new Argument("errCode", dataType);
                arguments.add(arg1);

                descriptor       = new Descriptor(
                    null, null, "sqlerrm",
                    FunctionType.SQL_FUNC, returnType,
                    arguments, Dialect.ORACLE
                );

                // Must follow the descriptor assignment, because the constructor passes the static
                // descriptor to Syscall, which would otherwise still be null.
                instance = new ErrCode();
            }
            catch (SemanticException exp)
            {
                // A SemanticException from building the types or descriptor is logged and rethrown
                // unchecked, so class initialization fails rather than leaving descriptor unset.
                LOG.error("Error in initializing syscall sqlerrm.");
                throw new RuntimeException(exp);
            }
        }
    }
}
