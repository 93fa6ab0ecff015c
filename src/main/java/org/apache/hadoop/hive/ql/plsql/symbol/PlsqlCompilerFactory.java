/*
 * Collects the parameters of a function or procedure signature; a parameter name may be declared
 * once.
 */
package org.apache.hadoop.hive.ql.plsql.symbol;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.parse.SemanticException;
import org.apache.hadoop.hive.ql.plsql.param.PlsqlParameter;

public class PlsqlCompilerFactory {

	private final List<PlsqlParameter> parameters;

	public PlsqlCompilerFactory(List<PlsqlParameter> parameters) {
		this.parameters = parameters != null ? parameters : new ArrayList<PlsqlParameter>();
	}

	public void addParameter(PlsqlParameter parameter) throws SemanticException {
		for (PlsqlParameter p : parameters) {
			if (p.getName().equalsIgnoreCase(parameter.getName())) {
				throw new SemanticException("Duplicate parameter " + parameter.getName());
			}
		}
		parameters.add(parameter);
	}
}
