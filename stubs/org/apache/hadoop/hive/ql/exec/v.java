/*
 * Stand-in for the engine's class of this name: the evaluator of a grouping expression (a group-by
 * key), the only argument grouping accepts.
 */
package org.apache.hadoop.hive.ql.exec;

public class v extends x {
}
