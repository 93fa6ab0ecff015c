/*
 * The symbol table that the engine's PL/SQL compiler fills with the names it resolves.
 */
package org.apache.hadoop.hive.ql.plsql.symbol;

public class PlsqlSymbols {
}
