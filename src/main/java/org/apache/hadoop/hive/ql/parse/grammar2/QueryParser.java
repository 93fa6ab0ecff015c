/*
 * Parses one query form chosen by the first token. It is either a from-clause followed by one or
 * more operands, rewritten under a TOK_QUERY node, or a single item, or a list. The from-clause,
 * operand, item and list rules are all reached through the ParserContext. Error display and rule
 * entry and exit are forwarded to the parent MandarinStmtParser, which passes them on to its own
 * context. The parent builds this parser over its own token stream and RecognizerSharedState, so
 * input position and backtracking depth are common to both.
 */
package org.apache.hadoop.hive.ql.parse.grammar2;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.RewriteEarlyExitException;
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.TreeAdaptor;
import org.apache.hadoop.hive.ql.parse.AbstractParser;
import org.apache.hadoop.hive.ql.parse.grammar.GrammarBaseParser;

public final class QueryParser extends AbstractParser {
  private ParserContext context;
  /**
   * The parent that receives forwarded errors and rule tracking. Those methods dereference it, so
   * the constructor's argument must not be null.
   */
  private MandarinStmtParser statementParser;
  private TreeAdaptor treeAdaptor = new CommonTreeAdaptor();
  /**
   * Follow sets for the calls in query(). expressionFollow is pushed before the from-clause and
   * fromFollow before each operand, so both must stay paired with a decrement of state._fsp.
   */
  private static BitSet expressionFollow = new BitSet(new long[] { 0L, 0L, 0L, 0L, 562949953421440L, 0L, 137438953472L, 262144L });
  private static BitSet fromFollow = new BitSet(new long[] { 2L, 0L, 0L, 0L, 562949953421440L, 0L, 137438953472L, 262144L });
  private static BitSet ruleBodyFollow = new BitSet(new long[] { 2L });
  private static BitSet fromClauseFollow = new BitSet(new long[] { 2L });

  public QueryParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statementParser) {
      super(input, state);
      this.context = context;
      this.statementParser = statementParser;
  }


  @Override
  public final void setTreeAdaptor(TreeAdaptor treeAdaptor) {
      // The parent's setTreeAdaptor calls this, so the TOK_QUERY rewrite and the parent's trees
      // come from the same adaptor.
      this.treeAdaptor = treeAdaptor;
  }

  @Override
  public final String[] getTokenNames() {
      return ParserContext.tokenNames;
  }

  @Override
  public final String getGrammarFileName() {
      return "QueryParser.g";
  }

  @Override
  public final Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow) throws RecognitionException {
      throw e;
  }

  @Override
  public final void displayRecognitionError(String[] tokenNames, RecognitionException e) {
      // Errors go to the parent rather than straight to the context, so they follow the same path
      // as the parent's own errors.
      statementParser.displayRecognitionError(tokenNames, e);
  }

  @Override
  public final void enterRule(String ruleName, RecognizerSharedState state) {
      statementParser.enterRule(ruleName, state);
  }

  @Override
  public final void exitRule(RecognizerSharedState state) {
      statementParser.exitRule(state);
  }

  public static final class QueryReturn extends ParserRuleReturnScope {
    CommonTree tree;

    @Override
    public final Object getTree() {
      return tree;
    }
  };

  /**
   * Returns the tree of the chosen form. Only the from-clause form restructures its children; the
   * other two forms return the called rule's tree as it is.
   */
  public final QueryReturn query() throws RecognitionException {
      QueryReturn retval = new QueryReturn();
      retval.start = this.input.LT(1);
      CommonTree tree = null;
      RewriteRuleSubtreeStream stream_ruleBody = new RewriteRuleSubtreeStream(this.treeAdaptor,"rule body");
      RewriteRuleSubtreeStream stream_fromClause = new RewriteRuleSubtreeStream(this.treeAdaptor,"rule fromClause");
      try
      {
          int alt2;
          // Types 69, 70, 162, 263, 305, 312, 421, 466 and 565 give alternative 2, 593 gives 3,
          // and 218 gives 1. Any other type fails with decision 2, state 0.
          switch ( this.input.LA(1) )
          {
          case 69:
          case 70:
          case 162:
          case 263:
          case 305:
          case 312:
          case 421:
          case 466:
          case 565:
          {
              alt2 = 2;
          }
          break;
          case 593:
          {
              alt2 = 3;
          }
          break;
          case 218:
          {
              alt2 = 1;
          }
          break;
          default:
              if ( this.state.backtracking > 0 ) { this.state.failed = true; return retval; }
              NoViableAltException nvae =
                  new NoViableAltException("", 2, 0, this.input);

              throw nvae;
          }

          switch (alt2)
          {
          case 1 :
              // fromClause followed by one or more operands, rewritten under a TOK_QUERY root
          {
              pushFollow(expressionFollow);
              // The from-clause tree is held in stream_fromClause rather than attached, because
              // the rewrite below places it under TOK_QUERY.
              MergeSubParser.FromClauseReturn fromClause1 = this.context.fromClauseParser.fromClause();
              this.state._fsp--;
              if ( this.state.failed ) return retval;
              if ( this.state.backtracking == 0 ) {
                  stream_fromClause.add(fromClause1.getTree());
              }
              // cnt1 counts operands read, so the loop can tell none, which is an error, from one
              // or more.
              int cnt1 = 0;
              loop1:
              while (true)
              {
                  int alt1 = 2;
                  // Only types 263, 305, 421 and 466 start another operand. Any other token leaves
                  // alt1 at 2 and ends the loop once at least one operand has been read.
                  switch ( this.input.LA(1) )
                  {
                  case 263:
                  case 305:
                  case 421:
                  case 466:
                  {
                      alt1 = 1;
                  }
                  break;

                  }

                  switch (alt1)
                  {
                  case 1 :
                  {
                      pushFollow(fromFollow);
                      ExprSubParser.OperandReturn join2 = this.context.exprParser.operand();
                      this.state._fsp--;
                      if ( this.state.failed ) return retval;
                      if ( this.state.backtracking == 0 ) {
                          stream_ruleBody.add(join2.getTree());
                      }
                  }
                  break;

                  default :
                      // After at least one operand, a non-matching token simply ends the
                      // repetition and leaves that token unconsumed.
                      if ( cnt1 >= 1 )
                      {
                          break loop1;
                      }

                      // With no operand at all, backtracking fails quietly; otherwise
                      // EarlyExitException reports that the one-or-more loop never ran.
                      if ( this.state.backtracking > 0 ) { this.state.failed = true; return retval; }
                      EarlyExitException eee =
                          new EarlyExitException(1, this.input);

                      throw eee;
                  }
                  cnt1++;
              }
              // Outside backtracking, builds TOK_QUERY with the from-clause as first child and
              // every collected operand after it in order. For example, from-clause F and operands
              // A and B give (TOK_QUERY F A B).
              if ( this.state.backtracking == 0 ) {
                  retval.tree = null;
                  RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(this.treeAdaptor,"rule retval",retval!=null?retval.tree:null);

                  tree = (CommonTree)this.treeAdaptor.nil();
                  {
                      {
                          CommonTree root_1 = (CommonTree)this.treeAdaptor.nil();
                          root_1 = (CommonTree)this.treeAdaptor.becomeRoot((CommonTree)this.treeAdaptor.create(GrammarBaseParser.TOK_QUERY, "TOK_QUERY"), root_1);
                          this.treeAdaptor.addChild(root_1, stream_fromClause.nextTree());
                          // Keeps the one-or-more rule of the loop in the rewrite: an empty
                          // operand stream throws instead of producing TOK_QUERY with only a
                          // from-clause.
                          if ( !(stream_ruleBody.hasNext()) ) {
                              throw new RewriteEarlyExitException();
                          }
                          while ( stream_ruleBody.hasNext() )
                          {
                              this.treeAdaptor.addChild(root_1, stream_ruleBody.nextTree());
                          }
                          stream_ruleBody.reset();

                          this.treeAdaptor.addChild(tree, root_1);
                      }

                  }
                  // rulePostProcessing below collapses this nil holder, so the returned tree is
                  // the TOK_QUERY node itself.
                  retval.tree = tree;
              }
          }
          break;
          case 2 :
          {
              // A nil root with one child. After post-processing, the result is the item's own
              // tree.
              tree = (CommonTree)this.treeAdaptor.nil();
              pushFollow(ruleBodyFollow);
              ExprSubParser.ItemReturn ruleBody3 = this.context.exprParser.item();
              this.state._fsp--;
              if ( this.state.failed ) return retval;
              if ( this.state.backtracking == 0 ) {
                  this.treeAdaptor.addChild(tree, ruleBody3.getTree());
              }
          }
          break;
          case 3 :
          {
              // Same pattern as the item case, with the list rule's tree as the single child.
              tree = (CommonTree)this.treeAdaptor.nil();
              pushFollow(fromClauseFollow);
              ExprSubParser.ListReturn list4 = this.context.exprParser.list();
              this.state._fsp--;
              if ( this.state.failed ) return retval;
              if ( this.state.backtracking == 0 ) {
                  this.treeAdaptor.addChild(tree, list4.getTree());
              }
          }
          break;

          }
          // stop is the last token consumed by whichever alternative ran, so the boundaries cover
          // the whole query.
          retval.stop = this.input.LT(-1);
          if ( this.state.backtracking == 0 ) {
              retval.tree = (CommonTree)this.treeAdaptor.rulePostProcessing(tree);
              this.treeAdaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
          }
      }
      catch ( RecognitionException re )
      {
          // Rethrown unchanged; reporting is left to the callers further up.
          throw re;
      }
      finally
      {
      }
      return retval;
  }
};
