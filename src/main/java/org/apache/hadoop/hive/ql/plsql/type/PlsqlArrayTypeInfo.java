/*
 * A named PL/SQL collection type whose elements have one PL/SQL type.
 */
package org.apache.hadoop.hive.ql.plsql.type;

import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;

public class PlsqlArrayTypeInfo extends PlsqlTypeInfo {

	private final String name;
	private final boolean indexed;
	private final PlsqlTypeInfo elementType;

	/** indexed tells an index-by table from a varray or nested table. */
	public PlsqlArrayTypeInfo(String name, TypeInfo listTypeInfo, boolean indexed, PlsqlTypeInfo elementType) {
		super(null, listTypeInfo);
		this.name = name;
		this.indexed = indexed;
		this.elementType = elementType;
	}
}
