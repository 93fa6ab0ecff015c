/*
 * A PL/SQL collection (varray or nested table). Its elements are indexed from 1, and it is NULL
 * until it holds an element list.
 */
package org.apache.hadoop.hive.ql.plsql.value;

import java.util.ArrayList;
import java.util.List;

import org.apache.hadoop.hive.ql.plsql.type.PlsqlTypeInfo;
import org.apache.hadoop.hive.ql.plsql.util.PlsqlUtils;
import org.apache.hadoop.io.IntWritable;

public class PlsqlCollection extends PlsqlWritableValue {

	public PlsqlCollection(List<PlsqlValue> elements, PlsqlTypeInfo type) {
		super(elements, type);
	}

	@SuppressWarnings("unchecked")
	private List<PlsqlValue> elements() {
		if (value == null) {
			setValue(new ArrayList<PlsqlValue>());
		}
		return (List<PlsqlValue>) value;
	}

	public void addElement(PlsqlValue element) {
		elements().add(element);
	}

	public PlsqlValue getElement(PlsqlValue index) {
		return elements().get(PlsqlUtils.toInt(index) - 1);
	}

	public PlsqlScalar size() {
		return new PlsqlScalar(new IntWritable(elements().size()),
				PlsqlTypeInfo.get(PlsqlTypeInfo.TypeCategory.SCALAR_TYPE_INT, null));
	}
}
