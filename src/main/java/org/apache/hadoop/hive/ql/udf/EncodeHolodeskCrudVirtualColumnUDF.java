/*
 * Declares a UDF subclass whose only content is the Description annotation giving its SQL name,
 * usage text and example. The class body declares no members.
 */
package org.apache.hadoop.hive.ql.udf;

import org.apache.hadoop.hive.ql.exec.Description;
import org.apache.hadoop.hive.ql.exec.UDF;

@Description(
    name = "encode_holodesk_crud_virtual_column",
    value = "_FUNC_(holodesk__row__id.blockid) - Returns a string",
    extended = "Example:\n"
        + "  > SELECT _FUNC_('holodesk__row__id');\n"
        + "  3"
)
public class EncodeHolodeskCrudVirtualColumnUDF extends UDF {

}
