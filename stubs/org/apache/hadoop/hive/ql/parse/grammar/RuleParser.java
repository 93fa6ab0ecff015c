/*
 * Stand-in for the base of the engine's rule parsers of its SQL grammar (both versions), which are
 * not rebuilt: a parser made on a statement parser's token stream and state, whose rules take one
 * token of any type but the end of input and return it as a leaf of the tree; at the end of input
 * a rule fails, as a rule does (state.failed while backtracking).
 */
package org.apache.hadoop.hive.ql.parse.grammar;

import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;
import org.apache.hadoop.hive.ql.parse.AbstractParser;

public abstract class RuleParser extends AbstractParser {
  private TreeAdaptor adaptor = new CommonTreeAdaptor();

  protected RuleParser(TokenStream input, RecognizerSharedState state) {
    super(input, state);
  }

  public static class Result extends ParserRuleReturnScope {
    CommonTree tree;

    @Override
    public Object getTree() {
      return tree;
    }
  }

  @Override
  public void setTreeAdaptor(TreeAdaptor adaptor) {
    this.adaptor = adaptor;
  }

  @Override
  public String[] getTokenNames() {
    return GrammarBaseParser.tokenNames;
  }

  /** The rule: one token as a leaf, in result. */
  protected <R extends Result> R token(R result) throws RecognitionException {
    result.start = input.LT(1);
    if (input.LA(1) == Token.EOF) {
      if (state.backtracking > 0) {
        state.failed = true;
        return result;
      }
      throw new NoViableAltException("", 0, 0, input);
    }
    matchAny(input);
    result.stop = result.start;
    if (state.backtracking == 0) {
      result.tree = (CommonTree) adaptor.create(result.start);
    }
    return result;
  }
}
