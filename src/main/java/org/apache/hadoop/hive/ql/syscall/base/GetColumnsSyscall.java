/*
 * Implements the get_columns system function. Given a table name and an optional array of column
 * names to exclude, it returns a string array of the table's other column names in table order.
 * The static initializer builds the descriptor once, with a string "table" parameter, an array
 * "columns" parameter that defaults to null, and the same array type as the return type. It then
 * creates the single instance. execute reads its arguments from the current unit, matches
 * exclusions without regard to case, and wraps the collection in a RETURN result.
 */
package org.apache.hadoop.hive.ql.syscall.base;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.common.Dialect;
import org.apache.hadoop.hive.metastore.api.FieldSchema;
import org.apache.hadoop.hive.metastore.api.FunctionType;
import org.apache.hadoop.hive.ql.ErrorMsg;
import org.apache.hadoop.hive.ql.exec.aP;
import org.apache.hadoop.hive.ql.metadata.Hive;
import org.apache.hadoop.hive.ql.metadata.HiveException;
import org.apache.hadoop.hive.ql.metadata.Table;
import org.apache.hadoop.hive.ql.parse.SemanticException;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlCompiler;
import org.apache.hadoop.hive.ql.plsql.compile.PlsqlUnit;
import org.apache.hadoop.hive.ql.plsql.expr.NullExpression;
import org.apache.hadoop.hive.ql.plsql.param.PlsqlParameter;
import org.apache.hadoop.hive.ql.plsql.symbol.FunctionDescriptor;
import org.apache.hadoop.hive.ql.plsql.symbol.PlsqlCompilerFactory;
import org.apache.hadoop.hive.ql.plsql.type.PlsqlArrayTypeInfo;
import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;
import org.apache.hadoop.hive.ql.plsql.util.PlsqlUtils;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlCollection;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlResult;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlReturn;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlScalar;
import org.apache.hadoop.hive.ql.plsql.value.PlsqlValue;
import org.apache.hadoop.hive.ql.util.ErrorMsgUtil;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;
import org.apache.hadoop.io.IntWritable;
import org.apache.hadoop.io.Text;

final public class GetColumnsSyscall extends AbstractSyscall {
	
	final public static FunctionDescriptor descriptor;  
	final static public GetColumnsSyscall instance;

	static {
		try {
			final Dialect dialect = Dialect.ORACLE;
			final PlsqlTypeInfo stringType = PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_STRING, null);
			// One array-of-string type serves as both the "columns" parameter type and the
			// declared return type.
			final PlsqlArrayTypeInfo arrayType = new PlsqlArrayTypeInfo("", TypeInfoFactory.getListTypeInfo(stringType.getTypeInfo()), false, stringType);
			PlsqlCompilerFactory factory = new PlsqlCompilerFactory(null);
			factory.addParameter(new PlsqlParameter("table", stringType));
			PlsqlParameter columnsParameter = new PlsqlParameter("columns", arrayType);
			// The null default lets callers omit the exclusion list. The second argument then
			// carries a null value and no column is excluded.
			columnsParameter.setDefaultValue(new NullExpression());
			factory.addParameter(columnsParameter);
			descriptor = new FunctionDescriptor(null, null, "get_columns", FunctionType.SQL_FUNC, arrayType, factory, dialect);  
			instance = new GetColumnsSyscall();
		} catch (SemanticException e) {
			log.error("Error in initializing syscall get_columns.");
			throw new RuntimeException(e);
		}
	}
	
	private GetColumnsSyscall() {
		super(descriptor);
	}
	
	@Override
	public final PlsqlResult execute(PlsqlCompiler exec) throws HiveException {
		PlsqlUnit current = exec.currentUnit();
		List<?> argList = current.arguments;
		// More than two arguments is rejected with ERROR_20371.
		if (argList.size() > 2) {
			throw new HiveException(ErrorMsg.ERROR_20371);
		}
		PlsqlValue arg0 = (PlsqlValue) argList.get(0);
		String tableName = arg0.getValue().toString();
		PlsqlValue arg1 = (PlsqlValue) argList.get(1);
		
		ArrayList<String> excludeFields = new ArrayList<String>();
		// A null value means nothing is excluded and the collection cast is skipped.
		if (arg1.getValue() != null) {
			PlsqlCollection c = (PlsqlCollection) arg1;
			// Collection indices start at 1, so a loop from 0 asks for element i + 1; for a size
			// of 3 it reads elements 1, 2 and 3.
			for (int i = 0; i < PlsqlUtils.toInt(c.size()); i++) {
				PlsqlScalar indexValue = new PlsqlScalar(new IntWritable(i + 1),
						PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_INT, null));
				// Names are lowercased here and when fields are compared below, so the exclusion
				// match ignores case.
				excludeFields.add(c.getElement(indexValue).getValue().toString()
						.toLowerCase());
			}
		}
		
		Hive db = Hive.get();
		String[] dbTable = aP.e(tableName);
		
		// The first two elements, database and table, are passed to getTable.
		Table table = db.getTable(dbTable[0], dbTable[1], false);
		
		// An unknown table raises ERROR_20372 with the table name in the message.
		if (table == null) {
			throw new HiveException(ErrorMsg.ERROR_20372, ErrorMsgUtil.toString(tableName));
		}
		
		
		final PlsqlTypeInfo stringType = PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_STRING, null);
		List<String> columnNames = new ArrayList<String>();
		// The collection uses the descriptor's return type, so the value matches the declared
		// array type.
		PlsqlCollection list = new PlsqlCollection(null, descriptor.getReturnType());
		List<FieldSchema> tableFields = table.getCols();
		for (int i = 0; i < tableFields.size(); i++) {
			String fieldName = tableFields.get(i).getName();
			// Example: an exclusion list ["ID"] becomes ["id"], so a field named "Id" is dropped
			// and the others are kept.
			if (!excludeFields.contains(fieldName.toLowerCase())) {
				columnNames.add(fieldName);
			}
		}
		// Elements are appended in table field order, minus the excluded names.
		for (String columnName : columnNames) {
			list.addElement(new PlsqlScalar(new Text(columnName), stringType));
		}
		
		PlsqlReturn status = new PlsqlReturn(PlsqlResult.ResultType.RETURN);
		status.setValue(list);
        return status;
	}

}
