/*
 * The NULL literal, as the default of a parameter.
 */
package org.apache.hadoop.hive.ql.plsql.expr;

public class NullExpression {
}
