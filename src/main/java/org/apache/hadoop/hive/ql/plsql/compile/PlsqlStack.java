/*
 * Wraps a public, growable list of untyped values that the compiler uses as its stack.
 */
package org.apache.hadoop.hive.ql.plsql.compile;

import java.util.ArrayList;
import java.util.List;

public final class PlsqlStack {

	public List<Object> values = new ArrayList<Object>();
	
}
