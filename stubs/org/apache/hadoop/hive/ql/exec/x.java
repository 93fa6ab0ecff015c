/*
 * Stand-in for the engine's class of this name: the evaluator of an argument expression, which a
 * DeferredObject hands out (getEval). Hive's DeferredObjects hand out none.
 */
package org.apache.hadoop.hive.ql.exec;

public abstract class x {
}
