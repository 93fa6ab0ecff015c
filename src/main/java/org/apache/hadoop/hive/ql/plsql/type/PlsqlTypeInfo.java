/*
 * A PL/SQL type: its category and the Hive type its values have.
 */
package org.apache.hadoop.hive.ql.plsql.type;

import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;

public class PlsqlTypeInfo {

	public enum TypeCategory {
		SCALAR_TYPE_INT(TypeInfoFactory.intTypeInfo),
		SCALAR_TYPE_STRING(TypeInfoFactory.stringTypeInfo),
		SCALAR_TYPE_VOID(TypeInfoFactory.voidTypeInfo);

		private final TypeInfo typeInfo;

		TypeCategory(TypeInfo typeInfo) {
			this.typeInfo = typeInfo;
		}
	}

	private final TypeCategory category;
	private final TypeInfo typeInfo;

	protected PlsqlTypeInfo(TypeCategory category, TypeInfo typeInfo) {
		this.category = category;
		this.typeInfo = typeInfo;
	}

	/** A null typeInfo gives the category's own Hive type. */
	public static PlsqlTypeInfo get(TypeCategory category, TypeInfo typeInfo) {
		return new PlsqlTypeInfo(category, typeInfo != null ? typeInfo : category.typeInfo);
	}

	public TypeInfo getTypeInfo() {
		return typeInfo;
	}
}
