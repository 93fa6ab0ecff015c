/*
 * Dispatches a single statement to one of five sub-rules, chosen by lookahead: select,
 * from-statement, table reference, predicate or call. It returns that sub-rule's tree. The
 * constructor builds a full set of rule parsers over the caller's token stream and
 * RecognizerSharedState, and setTreeAdaptor pushes one adaptor into each of them. statement()
 * itself reaches its sub-rules through the GrammarBaseParser passed in. Rule entry, exit and error
 * display are forwarded to that same parent, which is also where tracing and messages from
 * CallStatementParser end up.
 */
package org.apache.hadoop.hive.ql.parse.grammar;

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

/**
 * Parser rules for comprehensive SQL statements
 * This aggregates all other parser rules
 */
public final class MandarinStmtParser extends AbstractParser {

    /**
     * Each rule parser field is created in the constructor with this object as its statement
     * parser. Each one must also be listed in setTreeAdaptor so that it builds nodes with the
     * shared adaptor.
     */
    public SelectRuleParser selectParser;

    public FromRuleParser fromParser;

    public WhereRuleParser whereParser;

    public GroupByRuleParser groupByParser;

    public OrderRuleParser orderParser;

    public LimitRuleParser limitParser;

    public JoinRuleParser joinParser;

    public UnionRuleParser unionParser;

    public SubqueryRuleParser subqueryParser;

    public TableRefRuleParser tableRefParser;

    public ExpressionRuleParser expressionParser;

    public PredicateRuleParser predicateParser;

    public LiteralRuleParser literalParser;

    public ColumnRuleParser columnParser;

    public ArithmeticRuleParser arithmeticParser;

    public CaseRuleParser caseParser;

    public CastRuleParser castParser;

    public WindowRuleParser windowParser;

    public FunctionCallRuleParser functionCallParser;

    public LateralRuleParser lateralParser;

    public SortRuleParser sortParser;

    public HavingRuleParser havingParser;

    public InsertRuleParser insertParser;

    public UpdateRuleParser updateParser;

    public DeleteRuleParser deleteParser;

    public MergeRuleParser mergeParser;

    public AlterRuleParser alterParser;

    public CreateRuleParser createParser;

    public DropRuleParser dropParser;

    public GrantRuleParser grantParser;

    /**
     * Built with the parent as grammar parser and this object as statement parser, so its rule
     * tracing and errors pass through enterRule, exitRule and displayRecognitionError below.
     */
    public CallStatementParser callParser;

    /**
     * Holds the same object as parentParser; statement() calls its selectParser, fromParser,
     * tableRefParser, predicateParser and callParser.
     */
    private GrammarBaseParser grammarDelegate;

    /**
     * Creates the nil root in statement() and post-processes the result; it is replaced through
     * setTreeAdaptor.
     */
    private TreeAdaptor treeAdaptor = new CommonTreeAdaptor();


    // 父 Parser
    private GrammarBaseParser parentParser;


    public static final class StatementResult extends ParserRuleReturnScope {
        /**
         * Holds the chosen sub-rule's tree; it stays null when statement() ran while backtracking
         * or returned early on failure.
         */
        CommonTree tree;

        @Override
        public final Object getTree() {
            return this.tree;
        }
    }


    /**
     * Each branch of statement() has one follow set, pushed before the sub-rule call and popped
     * after it; all five hold the same one-word value.
     */
    private static BitSet FOLLOW_select_in_statement363 = new BitSet(
            new long[]{2L});
    private static BitSet FOLLOW_from_stmt_in_statement366 = new BitSet(
            new long[]{2L});
    private static BitSet FOLLOW_tableref_in_statement369 = new BitSet(
            new long[]{2L});
    private static BitSet FOLLOW_predicate_in_statement372 = new BitSet(
            new long[]{2L});
    private static BitSet FOLLOW_call_in_statement375 = new BitSet(
            new long[]{2L});


    /**
     * Every parser built here gets the same input and state objects, which keeps them in step: a
     * token consumed by one is consumed for all.
     */
    public MandarinStmtParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser parent) {
        super(input, state);
        this.grammarDelegate = parent;
        this.selectParser = new SelectRuleParser(input, state, parent, this);
        this.fromParser = new FromRuleParser(input, state, parent, this);
        this.whereParser = new WhereRuleParser(input, state, parent, this);
        this.groupByParser = new GroupByRuleParser(input, state, parent, this);
        this.orderParser = new OrderRuleParser(input, state, parent, this);
        this.limitParser = new LimitRuleParser(input, state, parent, this);
        this.joinParser = new JoinRuleParser(input, state, parent, this);
        this.unionParser = new UnionRuleParser(input, state, parent, this);
        this.subqueryParser = new SubqueryRuleParser(input, state, parent, this);
        this.tableRefParser = new TableRefRuleParser(input, state, parent, this);
        this.expressionParser = new ExpressionRuleParser(input, state, parent, this);
        this.predicateParser = new PredicateRuleParser(input, state, parent, this);
        this.literalParser = new LiteralRuleParser(input, state, parent, this);
        this.columnParser = new ColumnRuleParser(input, state, parent, this);
        this.arithmeticParser = new ArithmeticRuleParser(input, state, parent, this);
        this.caseParser = new CaseRuleParser(input, state, parent, this);
        this.castParser = new CastRuleParser(input, state, parent, this);
        this.windowParser = new WindowRuleParser(input, state, parent, this);
        this.functionCallParser = new FunctionCallRuleParser(input, state, parent, this);
        this.lateralParser = new LateralRuleParser(input, state, parent, this);
        this.sortParser = new SortRuleParser(input, state, parent, this);
        this.havingParser = new HavingRuleParser(input, state, parent, this);
        this.insertParser = new InsertRuleParser(input, state, parent, this);
        this.updateParser = new UpdateRuleParser(input, state, parent, this);
        this.deleteParser = new DeleteRuleParser(input, state, parent, this);
        this.mergeParser = new MergeRuleParser(input, state, parent, this);
        this.alterParser = new AlterRuleParser(input, state, parent, this);
        this.createParser = new CreateRuleParser(input, state, parent, this);
        this.dropParser = new DropRuleParser(input, state, parent, this);
        this.grantParser = new GrantRuleParser(input, state, parent, this);
        this.callParser = new CallStatementParser(input, state, parent, this);
        this.parentParser = parent;
    }


    /**
     * Call this before parsing; a sub-parser left out of this list would keep building with its
     * own adaptor instead of the one set here.
     */
    @Override
    public final void setTreeAdaptor(TreeAdaptor adaptor) {
        this.treeAdaptor = adaptor;
        this.selectParser.setTreeAdaptor(adaptor);
        this.fromParser.setTreeAdaptor(adaptor);
        this.whereParser.setTreeAdaptor(adaptor);
        this.groupByParser.setTreeAdaptor(adaptor);
        this.orderParser.setTreeAdaptor(adaptor);
        this.limitParser.setTreeAdaptor(adaptor);
        this.joinParser.setTreeAdaptor(adaptor);
        this.unionParser.setTreeAdaptor(adaptor);
        this.subqueryParser.setTreeAdaptor(adaptor);
        this.tableRefParser.setTreeAdaptor(adaptor);
        this.expressionParser.setTreeAdaptor(adaptor);
        this.predicateParser.setTreeAdaptor(adaptor);
        this.literalParser.setTreeAdaptor(adaptor);
        this.columnParser.setTreeAdaptor(adaptor);
        this.arithmeticParser.setTreeAdaptor(adaptor);
        this.caseParser.setTreeAdaptor(adaptor);
        this.castParser.setTreeAdaptor(adaptor);
        this.windowParser.setTreeAdaptor(adaptor);
        this.functionCallParser.setTreeAdaptor(adaptor);
        this.lateralParser.setTreeAdaptor(adaptor);
        this.sortParser.setTreeAdaptor(adaptor);
        this.havingParser.setTreeAdaptor(adaptor);
        this.insertParser.setTreeAdaptor(adaptor);
        this.updateParser.setTreeAdaptor(adaptor);
        this.deleteParser.setTreeAdaptor(adaptor);
        this.mergeParser.setTreeAdaptor(adaptor);
        this.alterParser.setTreeAdaptor(adaptor);
        this.createParser.setTreeAdaptor(adaptor);
        this.dropParser.setTreeAdaptor(adaptor);
        this.grantParser.setTreeAdaptor(adaptor);
        this.callParser.setTreeAdaptor(adaptor);
    }


    @Override
    public final String[] getTokenNames() {
        // Shares the token name table of GrammarBaseParser, so error messages name tokens the same
        // way in every sub-parser.
        return GrammarBaseParser.tokenNames;
    }


    @Override
    public final String getGrammarFileName() {
        return "MandarinStmtParser.g";
    }


    @Override
    public final Object recoverFromMismatchedSet(IntStream input,
                                                 RecognitionException re, BitSet follow) throws RecognitionException {
        // Rethrows rather than recovering, so a mismatch ends the parse and reaches the caller.
        throw re;
    }


    @Override
    public final void displayRecognitionError(String[] tokenNames,
                                              RecognitionException e) {
        this.parentParser.displayRecognitionError(tokenNames, e);
    }


    @Override
    public final void enterRule(String ruleName, RecognizerSharedState state) {
        // Both rule hooks are forwarded to the parent, so rule tracing from all sub-parsers lands
        // in one place.
        this.parentParser.enterRule(ruleName, state);
    }


    @Override
    public final void exitRule(RecognizerSharedState state) {
        this.parentParser.exitRule(state);
    }


    /**
     * Looks at one token, or two when the first is type 485, to pick a branch, then calls that
     * branch's parser on grammarDelegate. The nil root built here holds one child, which
     * rulePostProcessing unwraps, so the result is that sub-rule's tree alone.
     */
    public final StatementResult statement()
            throws RecognitionException {
        StatementResult retval = new StatementResult();
        retval.start = this.input.LT(1);

        CommonTree root_0 = null;
        try {
            // The default 5 is never used as a fallback: each path through the switch below either
            // sets alt47 or leaves the method.
            int alt47 = 5;
            // The case labels are token types compared with LA(1); only KW_CALL is named. For
            // example, a first token of KW_CALL takes branch 5 and goes to callStatement.
            switch (this.input.LA(1)) {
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
                    // Branch numbers map to sub-rules in the second switch: 1 select, 2
                    // from-statement, 3 table reference, 4 predicate, 5 call.
                    alt47 = 2;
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
                    alt47 = 4;
                    break;
                case 73:
                case 120:
                case 447:
                case 506:
                    alt47 = 3;
                    break;
                case GrammarBaseParser.KW_CALL:
                    alt47 = 5;
                    break;
                case 198:
                case 247:
                case 294:
                    alt47 = 1;
                    break;
                // Type 485 is the only token that cannot decide the branch on its own, so LA(2)
                // breaks the tie. 485 then 445 gives branch 2, fromStatement; 485 then 544 gives
                // branch 3, tableRef; 485 followed by anything else is an error.
                case 485:
                    switch (this.input.LA(2)) {
                        case 445:
                            alt47 = 2;
                            break;
                        case 544:
                            alt47 = 3;
                            break;
                        default:
                            // While backtracking, no exception is thrown: state.failed is set and
                            // retval returns with no tree, so an enclosing predicate can try
                            // another path.
                            if (this.state.backtracking > 0) {
                                this.state.failed = true;
                                return retval;
                            }
                            // Decision 1, state 19 marks a failure after the second-token check,
                            // which keeps it apart from the state 0 error below for an unknown
                            // first token.
                            NoViableAltException nvae = new NoViableAltException(
                                    "", 1, 19, this.input);

                            throw nvae;
                    }
                    break;
                // No branch starts with this token type; outside backtracking the parse ends here
                // with a NoViableAltException at decision 1, state 0.
                default:
                    if (this.state.backtracking > 0) {
                        this.state.failed = true;
                        return retval;
                    }
                    NoViableAltException nvae = new NoViableAltException("", 1,
                            0, this.input);

                    throw nvae;
            }
            // Each branch follows one pattern: make a new nil root, push the branch's follow set,
            // call the sub-rule, pop the set, stop if it failed, and attach its tree only when not
            // backtracking.
            switch (alt47) {
                case 1:
                    root_0 = (CommonTree) this.treeAdaptor.nil();
                    this.pushFollow(FOLLOW_select_in_statement363);
                    SelectRuleParser.Result object1 = this.grammarDelegate.selectParser.selectStatement();

                    // The pop comes before the failed check so the follow stack stays balanced
                    // even when the sub-rule failed under backtracking.
                    this.state._fsp--;
                    if (this.state.failed) {
                        return retval;
                    }
                    // Under backtracking the sub-rule builds no tree, so there is nothing to
                    // attach.
                    if (this.state.backtracking == 0)
                        this.treeAdaptor.addChild(root_0, object1.getTree());

                    break;
                case 2:
                    root_0 = (CommonTree) this.treeAdaptor.nil();
                    this.pushFollow(FOLLOW_from_stmt_in_statement366);
                    FromRuleParser.Result object2 = this.grammarDelegate.fromParser.fromStatement();

                    this.state._fsp--;
                    if (this.state.failed) {
                        return retval;
                    }
                    if (this.state.backtracking == 0)
                        this.treeAdaptor.addChild(root_0, object2.getTree());

                    break;
                case 3:
                    root_0 = (CommonTree) this.treeAdaptor.nil();
                    this.pushFollow(FOLLOW_tableref_in_statement369);
                    TableRefRuleParser.Result object3 = this.grammarDelegate.tableRefParser.tableRef();

                    this.state._fsp--;
                    if (this.state.failed) {
                        return retval;
                    }
                    if (this.state.backtracking == 0)
                        this.treeAdaptor.addChild(root_0, object3.getTree());

                    break;
                case 4:
                    root_0 = (CommonTree) this.treeAdaptor.nil();
                    this.pushFollow(FOLLOW_predicate_in_statement372);
                    PredicateRuleParser.Result object4 = this.grammarDelegate.predicateParser.predicate();

                    this.state._fsp--;
                    if (this.state.failed) {
                        return retval;
                    }
                    if (this.state.backtracking == 0)
                        this.treeAdaptor.addChild(root_0, object4.getTree());

                    break;

                // This is the last case, so leaving it needs no break.
                case 5:
                    root_0 = (CommonTree) this.treeAdaptor.nil();
                    this.pushFollow(FOLLOW_call_in_statement375);
                    CallStatementParser.CallStatementResult object5 = this.grammarDelegate.callParser.callStatement();

                    this.state._fsp--;
                    if (this.state.failed) {
                        return retval;
                    }
                    if (this.state.backtracking == 0)
                        this.treeAdaptor.addChild(root_0, object5.getTree());

            }

            // LT(-1) is the last consumed token, the end of the whole statement.
            retval.stop = this.input.LT(-1);

            if (this.state.backtracking == 0) {
                // A nil root holding one child is replaced by that child, so the result is the
                // sub-rule's own tree, with its token range set from start and stop.
                retval.tree = (CommonTree) this.treeAdaptor.rulePostProcessing(root_0);
                this.treeAdaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
            }

        } catch (RecognitionException r) {
            // Errors are passed up unchanged; this rule performs no recovery of its own.
            throw r;
        }
        return retval;
    }
}
