/*
 * Picks the kind of statement from the next one or two token types and hands the work to one
 * sub-parser taken from the ParserContext. It then returns that sub-parser's tree through
 * statement(). The constructor creates one sub-parser per public field over the same token stream,
 * RecognizerSharedState and context, each with this object as its parent. setTreeAdaptor passes a
 * single adaptor to all of them, so every subtree is built the same way. Error display and rule
 * entry and exit are forwarded to the context, so sub-parsers that forward to this parser end up
 * there too. Mismatched sets are rethrown and never recovered.
 */
package org.apache.hadoop.hive.ql.parse.grammar2;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;
import org.apache.hadoop.hive.ql.parse.AbstractParser;
import org.apache.hadoop.hive.ql.parse.grammar.GrammarBaseParser;

public final class MandarinStmtParser extends AbstractParser {
  /**
   * Every public sub-parser is built in the constructor over the same TokenStream and
   * RecognizerSharedState objects as this parser. A token consumed or a backtracking level changed
   * by one of them is seen by all the others.
   */
  public DdlSubParser ddlParser;
  public CreateSubParser createParser;
  public AlterSubParser alterParser;
  public DropSubParser dropParser;
  public InsertSubParser insertParser;
  public SelectSubParser selectParser;
  public ExpressionSubParser exprParser;
  public ManipSubParser manipParser;
  public JoinClauseSubParser joinParser;
  public JoinSubParser tableParser;
  public QueryParser queryParser;
  public ExprSubParser clauseParser;
  public SourceSubParser sourceParser;
  public PartitionSubParser partitionParser;
  public TypeSubParser typeParser;
  public MergeSubParser mergeParser;
  public LoadSubParser loadParser;
  public ResultSubParser resultParser;
  public OrderSubParser orderParser;
  public OperatorSubParser operatorParser;
  public LiteralSubParser literalParser;
  public LateralSubParser lateralParser;
  public WindowSubParser windowParser;
  public IntervalSubParser intervalParser;
  public AliasSubParser aliasParser;
  public TokenSubParser tokenParser;
  public FunctionSubParser functionParser;
  public SetSubParser setParser;
  public ConstantSubParser constantParser;
  public HintSubParser hintParser;
  public PivotSubParser pivotParser;
  /**
   * After construction both hold the same object. Rule tracking and error display go through
   * rootContext, while statement() looks up its sub-parsers through context.
   */
  private ParserContext context, rootContext;
  /**
   * Builds every node in statement(). It is a fresh CommonTreeAdaptor until setTreeAdaptor
   * replaces it, so statement() works even if no adaptor is ever set.
   */
  private TreeAdaptor treeAdaptor = new CommonTreeAdaptor();
  /**
   * Follow sets pushed before each sub-parser call in statement(), one per alternative. All five
   * hold the same single-word value.
   */
  private static BitSet ddlFollow = new BitSet(new long[] { 2L });
  private static BitSet createFollow = new BitSet(new long[] { 2L });
  private static BitSet joinFollow = new BitSet(new long[] { 2L });
  private static BitSet exprFollow = new BitSet(new long[] { 2L });
  private static BitSet pivotFollow = new BitSet(new long[] { 2L });

  /**
   * Passing this as the last argument gives each sub-parser a link back to this parser.
   * QueryParser, for one, stores that link and sends its error display and rule tracking through
   * it.
   */
  public MandarinStmtParser(TokenStream input, RecognizerSharedState state, ParserContext context) {
      super(input, state);
      this.context = context;
      this.ddlParser = new DdlSubParser(input, state, context, this);
      this.createParser = new CreateSubParser(input, state, context, this);
      this.alterParser = new AlterSubParser(input, state, context, this);
      this.dropParser = new DropSubParser(input, state, context, this);
      this.insertParser = new InsertSubParser(input, state, context, this);
      this.selectParser = new SelectSubParser(input, state, context, this);
      this.exprParser = new ExpressionSubParser(input, state, context, this);
      this.manipParser = new ManipSubParser(input, state, context, this);
      this.joinParser = new JoinClauseSubParser(input, state, context, this);
      this.tableParser = new JoinSubParser(input, state, context, this);
      this.queryParser = new QueryParser(input, state, context, this);
      this.clauseParser = new ExprSubParser(input, state, context, this);
      this.sourceParser = new SourceSubParser(input, state, context, this);
      this.partitionParser = new PartitionSubParser(input, state, context, this);
      this.typeParser = new TypeSubParser(input, state, context, this);
      this.mergeParser = new MergeSubParser(input, state, context, this);
      this.loadParser = new LoadSubParser(input, state, context, this);
      this.resultParser = new ResultSubParser(input, state, context, this);
      this.orderParser = new OrderSubParser(input, state, context, this);
      this.operatorParser = new OperatorSubParser(input, state, context, this);
      this.literalParser = new LiteralSubParser(input, state, context, this);
      this.lateralParser = new LateralSubParser(input, state, context, this);
      this.windowParser = new WindowSubParser(input, state, context, this);
      this.intervalParser = new IntervalSubParser(input, state, context, this);
      this.aliasParser = new AliasSubParser(input, state, context, this);
      this.tokenParser = new TokenSubParser(input, state, context, this);
      this.functionParser = new FunctionSubParser(input, state, context, this);
      this.setParser = new SetSubParser(input, state, context, this);
      this.constantParser = new ConstantSubParser(input, state, context, this);
      this.hintParser = new HintSubParser(input, state, context, this);
      this.pivotParser = new PivotSubParser(input, state, context, this);
      // enterRule, exitRule and displayRecognitionError all dereference rootContext, so they are
      // usable once the constructor has returned.
      this.rootContext = context;
  }


  /**
   * Stores the adaptor and hands the same instance to every sub-parser field, so all subtrees of a
   * statement share one adaptor. A sub-parser field added later needs its own line here, or its
   * trees would come from a different adaptor.
   */
  @Override
  public final void setTreeAdaptor(TreeAdaptor treeAdaptor) {
      this.treeAdaptor = treeAdaptor;

      this.ddlParser.setTreeAdaptor(this.treeAdaptor);
      this.createParser.setTreeAdaptor(this.treeAdaptor);
      this.alterParser.setTreeAdaptor(this.treeAdaptor);
      this.dropParser.setTreeAdaptor(this.treeAdaptor);
      this.insertParser.setTreeAdaptor(this.treeAdaptor);
      this.selectParser.setTreeAdaptor(this.treeAdaptor);
      this.exprParser.setTreeAdaptor(this.treeAdaptor);
      this.manipParser.setTreeAdaptor(this.treeAdaptor);
      this.joinParser.setTreeAdaptor(this.treeAdaptor);
      this.tableParser.setTreeAdaptor(this.treeAdaptor);
      this.queryParser.setTreeAdaptor(this.treeAdaptor);
      this.clauseParser.setTreeAdaptor(this.treeAdaptor);
      this.sourceParser.setTreeAdaptor(this.treeAdaptor);
      this.partitionParser.setTreeAdaptor(this.treeAdaptor);
      this.typeParser.setTreeAdaptor(this.treeAdaptor);
      this.mergeParser.setTreeAdaptor(this.treeAdaptor);
      this.loadParser.setTreeAdaptor(this.treeAdaptor);
      this.resultParser.setTreeAdaptor(this.treeAdaptor);
      this.orderParser.setTreeAdaptor(this.treeAdaptor);
      this.operatorParser.setTreeAdaptor(this.treeAdaptor);
      this.literalParser.setTreeAdaptor(this.treeAdaptor);
      this.lateralParser.setTreeAdaptor(this.treeAdaptor);
      this.windowParser.setTreeAdaptor(this.treeAdaptor);
      this.intervalParser.setTreeAdaptor(this.treeAdaptor);
      this.aliasParser.setTreeAdaptor(this.treeAdaptor);
      this.tokenParser.setTreeAdaptor(this.treeAdaptor);
      this.functionParser.setTreeAdaptor(this.treeAdaptor);
      this.setParser.setTreeAdaptor(this.treeAdaptor);
      this.constantParser.setTreeAdaptor(this.treeAdaptor);
      this.hintParser.setTreeAdaptor(this.treeAdaptor);
      this.pivotParser.setTreeAdaptor(this.treeAdaptor);
  }

  @Override
  public final String[] getTokenNames() {
      return ParserContext.tokenNames;
  }

  @Override
  public final String getGrammarFileName() {
      return "MandarinStmtParser.g";
  }

  @Override
  public final Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow) throws RecognitionException {
      // No token is deleted or inserted. The exception leaves the rule as it is, and the follow
      // set is ignored.
      throw e;
  }

  /**
   * Errors forwarded from sub-parsers arrive here too, so one context formats every message for
   * the statement.
   */
  @Override
  public final void displayRecognitionError(String[] tokenNames, RecognitionException e) {
      this.rootContext.displayRecognitionError(tokenNames, e);
  }

  @Override
  public final void enterRule(String ruleName, RecognizerSharedState state) {
      // Sub-parsers forward their rule entry here, so the context records rules from all of them
      // against the same shared state.
      this.rootContext.enterRule(ruleName, state);
  }

  @Override
  public final void exitRule(RecognizerSharedState state) {
      this.rootContext.exitRule(state);
  }


  /**
   * Result of statement(). It holds the start and stop tokens from ParserRuleReturnScope plus the
   * built tree, which stays null when the rule runs while backtracking.
   */
  public static final class StatementReturn extends ParserRuleReturnScope {
    CommonTree tree;

    @Override
    public final Object getTree() {
      return tree;
    }
  };

  public final StatementReturn statement() throws RecognitionException {
      StatementReturn retval = new StatementReturn();
      retval.start = this.input.LT(1);
      CommonTree tree = null;
      try
      {
          int alt1;
          // Predicts the alternative from the first token type. Three types lead to alternative 1,
          // seventeen to 2, four to 3, twelve to 4, and KW_CALL to 5. For example, a first token
          // of type 198 gives alternative 1 and so the context's ddl parser. Type 485 needs the
          // second token as well.
          switch ( this.input.LA(1) )
          {
          case 198:
          case 247:
          case 294:
          {
              alt1 = 1;
          }
          break;
          case 45:
          case 46:
          case 122:
          case 135:
          case 165:
          case 166:
          case 178:
          case 194:
          case 229:
          case 298:
          case 324:
          case 417:
          case 441:
          case 489:
          case 549:
          case 561:
          case 568:
          {
              alt1 = 2;
          }
          break;
          case 485:
          {
              // the second token decides between the two alternatives
              switch ( this.input.LA(2) )
              {
              // So 485 followed by 445 parses as alternative 2 (create), and 485 followed by 544
              // as alternative 3 (join).
              case 445:
              {
                  alt1 = 2;
              }
              break;
              case 544:
              {
                  alt1 = 3;
              }
              break;
              default:
                  // While backtracking, failure is signalled by setting state.failed and returning
                  // early, so the speculating caller can try another path. Otherwise a
                  // NoViableAltException is thrown for decision 1, state 19.
                  if ( this.state.backtracking > 0 ) { this.state.failed = true; return retval; }
                  NoViableAltException nvae =
                      new NoViableAltException("", 1, 19, this.input);

              throw nvae;
              }

          }
          break;
          case 73:
          case 120:
          case 447:
          case 506:
          {
              alt1 = 3;
          }
          break;
          case 69:
          case 70:
          case 162:
          case 218:
          case 263:
          case 305:
          case 312:
          case 421:
          case 466:
          case 565:
          case 593:
          case 604:
          {
              alt1 = 4;
          }
          break;
          case GrammarBaseParser.KW_CALL:
          {
              alt1 = 5;
          }
          break;
          default:
              // Same failure handling, with state 0 marking that the very first token matched no
              // alternative.
              if ( this.state.backtracking > 0 ) { this.state.failed = true; return retval; }
              NoViableAltException nvae =
                  new NoViableAltException("", 1, 0, this.input);

              throw nvae;
          }

          // Each of the five alternatives has the same shape: it starts a nil root, calls one
          // sub-parser from the context, and adds that parser's tree as the only child.
          switch (alt1)
          {
          case 1 :
          {
              tree = (CommonTree)this.treeAdaptor.nil();
              // pushFollow and the matching state._fsp decrement must stay paired. The decrement
              // runs before the failed check, so the follow stack stays balanced even when the
              // sub-rule failed while backtracking.
              pushFollow(ddlFollow);
              DdlSubParser.DdlReturn ddl1 = this.context.ddlParser.ddl();
              this.state._fsp--;
              if ( this.state.failed ) return retval;
              if ( this.state.backtracking == 0 ) {
                  // Children are added only at backtracking depth 0, so speculative runs build no
                  // tree.
                  this.treeAdaptor.addChild(tree, ddl1.getTree());
              }
          }
          break;
          case 2 :
          {
              tree = (CommonTree)this.treeAdaptor.nil();
              pushFollow(createFollow);
              CreateSubParser.CreateReturn create2 = this.context.createParser.create();
              this.state._fsp--;
              if ( this.state.failed ) return retval;
              if ( this.state.backtracking == 0 ) {
                  this.treeAdaptor.addChild(tree, create2.getTree());
              }
          }
          break;
          case 3 :
          {
              tree = (CommonTree)this.treeAdaptor.nil();
              pushFollow(joinFollow);
              JoinSubParser.JoinReturn join3 = this.context.joinParser.join();
              this.state._fsp--;
              if ( this.state.failed ) return retval;
              if ( this.state.backtracking == 0 ) {
                  this.treeAdaptor.addChild(tree, join3.getTree());
              }
          }
          break;
          case 4 :
          {
              tree = (CommonTree)this.treeAdaptor.nil();
              pushFollow(exprFollow);
              ExprSubParser.ExprReturn expr4 = this.context.exprParser.expr();
              this.state._fsp--;
              if ( this.state.failed ) return retval;
              if ( this.state.backtracking == 0 ) {
                  this.treeAdaptor.addChild(tree, expr4.getTree());
              }
          }
          break;
          case 5 :
          {
              tree = (CommonTree)this.treeAdaptor.nil();
              pushFollow(pivotFollow);
              PivotSubParser.PivotReturn pivot5 = this.context.pivotParser.pivot();
              this.state._fsp--;
              if ( this.state.failed ) return retval;
              if ( this.state.backtracking == 0 ) {
                  this.treeAdaptor.addChild(tree, pivot5.getTree());
              }
          }
          break;
          };
          // stop is the last consumed token, LT(-1). Together with start it gives the token range
          // recorded on the tree.
          retval.stop = this.input.LT(-1);
          if ( this.state.backtracking == 0 ) {
              // rulePostProcessing collapses a nil root that has one child into that child. The
              // statement tree is therefore the sub-parser's own tree, not a wrapper around it.
              retval.tree = (CommonTree)this.treeAdaptor.rulePostProcessing(tree);
              this.treeAdaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
          }
      }
      catch ( RecognitionException re )
      {
          // Rethrown unchanged, with no reporting or resynchronisation here; the caller gets the
          // original exception.
          throw re;
      }
      finally
      {
      }
      return retval;
  }
};
