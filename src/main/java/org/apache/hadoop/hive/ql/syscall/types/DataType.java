/*
 * The type of a system call argument or return value: its kind and the Hive type its values have.
 */
package org.apache.hadoop.hive.ql.syscall.types;

import org.apache.hadoop.hive.serde2.typeinfo.TypeInfo;
import org.apache.hadoop.hive.serde2.typeinfo.TypeInfoFactory;

public class DataType {

    public enum Kind {
        SCALAR_TYPE_INT(TypeInfoFactory.intTypeInfo),
        SCALAR_TYPE_DOUBLE(TypeInfoFactory.doubleTypeInfo),
        SCALAR_TYPE_STRING(TypeInfoFactory.stringTypeInfo),
        SCALAR_TYPE_VOID(TypeInfoFactory.voidTypeInfo);

        private final TypeInfo typeInfo;

        Kind(TypeInfo typeInfo) {
            this.typeInfo = typeInfo;
        }
    }

    private final Kind kind;
    private final TypeInfo typeInfo;

    private DataType(Kind kind, TypeInfo typeInfo) {
        this.kind = kind;
        this.typeInfo = typeInfo;
    }

    public TypeInfo getTypeInfo() {
        return typeInfo;
    }

    /** A null typeInfo gives the kind's own Hive type. */
    public static DataType of(Kind kind, TypeInfo typeInfo) {
        return new DataType(kind, typeInfo != null ? typeInfo : kind.typeInfo);
    }
}
