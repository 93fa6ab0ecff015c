/*
 * Stand-in for the engine's base of its ANTLR 3 parsers, which Hive does not hold: a parser over a
 * token stream and a recognizer state that several parsers share, which takes the tree adaptor
 * its rules build with and is told when a rule is entered and left (nothing is done with it here).
 */
package org.apache.hadoop.hive.ql.parse;

import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.TreeAdaptor;

public abstract class AbstractParser extends Parser {

  public AbstractParser(TokenStream input, RecognizerSharedState state) {
    super(input, state);
  }

  public abstract void setTreeAdaptor(TreeAdaptor adaptor);

  public void enterRule(String ruleName, RecognizerSharedState state) {
  }

  public void exitRule(RecognizerSharedState state) {
  }
}
