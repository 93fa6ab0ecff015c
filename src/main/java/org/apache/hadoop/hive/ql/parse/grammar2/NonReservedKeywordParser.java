/*
 * Matches a single token against one of two fixed sets of token types: one for non-reserved
 * keywords and one for function names. Each match comes back as a one-node tree made by the
 * current adaptor. A token outside the set either sets state.failed and returns while
 * backtracking, or throws MismatchedSetException, which recoverFromMismatchedSet never recovers
 * from. Error display goes to the ParserContext, and functionName also reports its entry to that
 * context.
 */
package org.apache.hadoop.hive.ql.parse.grammar2;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;
import org.apache.hadoop.hive.ql.parse.AbstractParser;

public final class NonReservedKeywordParser extends AbstractParser {
  private ParserContext context;
  /**
   * A default CommonTreeAdaptor, used until setTreeAdaptor replaces it.
   */
  private TreeAdaptor treeAdaptor = new CommonTreeAdaptor();

  public NonReservedKeywordParser(TokenStream input, RecognizerSharedState state, ParserContext context) {
      super(input, state);
      this.context = context;
  }


  @Override
  public final void setTreeAdaptor(TreeAdaptor treeAdaptor) {
      this.treeAdaptor = treeAdaptor;
  }

  @Override
  public final String[] getTokenNames() {
      return ParserContext.tokenNames;
  }

  @Override
  public final String getGrammarFileName() {
      return "NonReservedKWParser.g";
  }

  @Override
  public final Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow) throws RecognitionException {
      // Rethrows instead of deleting or inserting a token, so a token outside either set ends the
      // rule.
      throw e;
  }

  @Override
  public final void displayRecognitionError(String[] tokenNames, RecognitionException e) {
      this.context.displayRecognitionError(tokenNames, e);
  }

  /**
   * Result of the keyword rule. Its tree holds exactly the consumed token once parsing succeeds
   * outside backtracking, and is null otherwise.
   */
  public static final class KeywordReturn extends ParserRuleReturnScope {
    CommonTree tree;

    @Override
    public final Object getTree() {
      return tree;
    }
  };

  /**
   * Consumes one token when it is in the keyword set and returns it as a one-node tree. Nothing is
   * consumed when the token does not match.
   */
  public final KeywordReturn nonReservedKeyword() throws RecognitionException {
      KeywordReturn retval = new KeywordReturn();
      retval.start = this.input.LT(1);
      CommonTree tree = null;
      Token set1=null;
      try
      {
          // matches a single token from the set of non-reserved keywords
          {
              tree = (CommonTree)this.treeAdaptor.nil();

              set1=this.input.LT(1);
              // Tests the next token type against single values and the ranges 106–107, 325–326
              // and 408–409. For example, type 485 matches and is consumed, while 486 is absent
              // and falls to the else branch.
              if (this.input.LA(1)==38||this.input.LA(1)==48||this.input.LA(1)==62||this.input.LA(1)==91||this.input.LA(1)==97||this.input.LA(1)==101||this.input.LA(1)==103||(this.input.LA(1) >= 106 && this.input.LA(1) <= 107)||this.input.LA(1)==124||this.input.LA(1)==127||this.input.LA(1)==137||this.input.LA(1)==150||this.input.LA(1)==196||this.input.LA(1)==215||this.input.LA(1)==236||this.input.LA(1)==240||this.input.LA(1)==260||this.input.LA(1)==280||this.input.LA(1)==317||this.input.LA(1)==322||(this.input.LA(1) >= 325 && this.input.LA(1) <= 326)||this.input.LA(1)==328||this.input.LA(1)==352||this.input.LA(1)==359||this.input.LA(1)==378||(this.input.LA(1) >= 408 && this.input.LA(1) <= 409)||this.input.LA(1)==425||this.input.LA(1)==430||this.input.LA(1)==436||this.input.LA(1)==439||this.input.LA(1)==464||this.input.LA(1)==485||this.input.LA(1)==491||this.input.LA(1)==500||this.input.LA(1)==502||this.input.LA(1)==507||this.input.LA(1)==541||this.input.LA(1)==551||this.input.LA(1)==555||this.input.LA(1)==566||this.input.LA(1)==576||this.input.LA(1)==585||this.input.LA(1)==599)
              {
                  this.input.consume();
                  if ( this.state.backtracking == 0 ) {
                      // The node is built from the consumed token itself, so it keeps that token's
                      // type and text.
                      this.treeAdaptor.addChild(tree, (CommonTree)this.treeAdaptor.create(set1));
                  }
                  // A match clears errorRecovery and failed, so an earlier speculative failure
                  // cannot leak into the caller's check of state.failed.
                  this.state.errorRecovery=false;this.state.failed=false;
              }
              else
              {
                  // While backtracking, failure is reported through state.failed with nothing
                  // consumed, so the caller can rewind and try another path.
                  if ( this.state.backtracking > 0 ) { this.state.failed = true; return retval; }
                  // Built with a null expecting set, so the exception carries the offending input
                  // position but not the list of allowed types.
                  MismatchedSetException mse = new MismatchedSetException(null,this.input);
                  throw mse;
              }
          }
          // stop is the token just consumed, so start and stop are the same single token.
          retval.stop = this.input.LT(-1);
          if ( this.state.backtracking == 0 ) {
              retval.tree = (CommonTree)this.treeAdaptor.rulePostProcessing(tree);
              this.treeAdaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
          }
      }
      catch ( RecognitionException re )
      {
          throw re;
      }
      finally
      {
      }
      return retval;
  }

  public static final class FunctionNameReturn extends ParserRuleReturnScope {
    CommonTree tree;

    @Override
    public final Object getTree() {
      return tree;
    }
  };

  /**
   * Uses the same single-token match as nonReservedKeyword over a smaller set. For example, type
   * 525 lies in the range 524–526 and matches, while 527 does not.
   */
  public final FunctionNameReturn functionName() throws RecognitionException {
      FunctionNameReturn retval = new FunctionNameReturn();
      retval.start = this.input.LT(1);
      CommonTree tree = null;
      Token set2=null;
      this.context.enterRule("function name", this.state);
      try
      {
          // matches a single token from the set of function names
          {
              tree = (CommonTree)this.treeAdaptor.nil();

              set2=this.input.LT(1);
              // Types 59, 244, 305, 521, 524 to 526, and 557 are accepted; any other type takes
              // the failure branch.
              if (this.input.LA(1)==59||this.input.LA(1)==244||this.input.LA(1)==305||this.input.LA(1)==521||(this.input.LA(1) >= 524 && this.input.LA(1) <= 526)||this.input.LA(1)==557)
              {
                  this.input.consume();
                  if ( this.state.backtracking == 0 ) {
                      this.treeAdaptor.addChild(tree, (CommonTree)this.treeAdaptor.create(set2));
                  }
                  this.state.errorRecovery=false;this.state.failed=false;
              }
              else
              {
                  if ( this.state.backtracking > 0 ) { this.state.failed = true; return retval; }
                  MismatchedSetException mse = new MismatchedSetException(null,this.input);
                  throw mse;
              }
          }
          retval.stop = this.input.LT(-1);
          // The tree and its token boundaries are set only outside backtracking, as in
          // nonReservedKeyword.
          if ( this.state.backtracking == 0 ) {
              retval.tree = (CommonTree)this.treeAdaptor.rulePostProcessing(tree);
              this.treeAdaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
          }
      }
      catch ( RecognitionException re )
      {
          throw re;
      }
      finally
      {
      }
      if ( this.state.backtracking == 0 ) {
          this.context.exitRule(this.state);
      }
      return retval;
  }

};
