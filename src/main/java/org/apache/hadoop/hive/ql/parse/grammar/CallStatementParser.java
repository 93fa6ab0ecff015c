/*
 * Recognizes a procedure call, the KW_CALL token followed by a leftValue, and builds a
 * TOK_CALL_STATEMENT tree over it. The operand is parsed by the leftValueParser of the
 * GrammarBaseParser passed in. Rule entry, exit and error display go to the MandarinStmtParser,
 * which forwards them to its own parent. Every parser in the chain shares the caller's token
 * stream and RecognizerSharedState, so position, backtracking depth, the failed flag and the
 * follow stack are common to all of them. Trees are built only when state.backtracking is zero.
 */
package org.apache.hadoop.hive.ql.parse.grammar;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.RewriteRuleSubtreeStream;
import org.antlr.runtime.tree.RewriteRuleTokenStream;
import org.antlr.runtime.tree.TreeAdaptor;
import org.apache.hadoop.hive.ql.parse.AbstractParser;

/**
 * Procedure call statement parser
 */
public final class CallStatementParser extends AbstractParser {

    /**
     * Supplies leftValueParser, which parses the operand that follows KW_CALL.
     */
    private GrammarBaseParser grammarParser;

    /**
     * Receives the enterRule, exitRule and error display calls, so tracing and messages travel
     * through one chain.
     */
    private MandarinStmtParser statementParser;

    /**
     * Builds the nil roots and nodes of callStatement; MandarinStmtParser.setTreeAdaptor replaces
     * it so that all sub-parsers share one adaptor.
     */
    private TreeAdaptor treeAdaptor = new CommonTreeAdaptor();

    /**
     * Passed to match as the follow set when the KW_CALL token is matched.
     */
    private static BitSet tokenSet = new BitSet(
            new long[]{3375711322536411648L, 7274933375976551685L,
                    5518701188406420687L, 4610531178423254890L,
                    -462043408879996950L, -1450200685632029162L,
                    8866666120745030387L, -5545628909753862242L,
                    -22740667008942089L, 12384933619655846L});

    /**
     * Pushed as the follow set around the leftValue call and popped by _fsp-- right after it; it
     * has the same one-word value as each FOLLOW_ set in MandarinStmtParser.
     */
    private static BitSet followSet = new BitSet(new long[]{2L});


    public static final class CallStatementResult extends ParserRuleReturnScope {
        /**
         * Stays null when the rule runs while backtracking, because no tree is built then.
         */
        CommonTree tree;

        @Override
        public final Object getTree() {
            return this.tree;
        }
    }


    public CallStatementParser(TokenStream stream, RecognizerSharedState recognizerState, GrammarBaseParser grammarParser, MandarinStmtParser statementParser) {
        super(stream, recognizerState);
        this.grammarParser = grammarParser;
        this.statementParser = statementParser;
    }


    @Override
    public final void setTreeAdaptor(TreeAdaptor adaptor) {
        this.treeAdaptor = adaptor;
    }


    @Override
    public final String[] getTokenNames() {
        return GrammarBaseParser.tokenNames;
    }


    @Override
    public final String getGrammarFileName() {
        return "CallStatementParser.g";
    }


    @Override
    public final Object recoverFromMismatchedSet(IntStream input, RecognitionException re, BitSet follow)
            throws RecognitionException {
        // Rethrows instead of recovering, so a bad token set ends the parse and the exception
        // reaches the caller.
        throw re;
    }


    @Override
    public final void displayRecognitionError(String[] tokenNames, RecognitionException e) {
        this.statementParser.displayRecognitionError(tokenNames, e);
    }


    /**
     * Parses the leading KW_CALL token, the type statement() routes here, then a leftValue, and
     * rewrites them into a TOK_CALL_STATEMENT node with the leftValue tree as its only
     * child; the call token itself is not kept in the tree.
     */
    public final CallStatementResult callStatement()
            throws RecognitionException {
        CallStatementResult retval = new CallStatementResult();
        // The first token of the rule, paired later with stop to set the tree's token boundaries.
        retval.start = this.input.LT(1);

        CommonTree root_0 = null;

        // These rewrite streams collect the matched token and the leftValue subtree for the
        // rewrite step further down.
        RewriteRuleTokenStream stream_KW_CALL = new RewriteRuleTokenStream(
                this.treeAdaptor, "token KW_CALL");
        RewriteRuleSubtreeStream stream_leftValue = new RewriteRuleSubtreeStream(
                this.treeAdaptor, "rule leftValue");

        this.statementParser.enterRule("call statement", this.state);
        try {
            // match consumes the token only if LA(1) is KW_CALL; under backtracking a mismatch
            // sets state.failed instead of throwing, which is why the check follows.
            Token KW_CALL126 = (Token) match(this.input, GrammarBaseParser.KW_CALL, tokenSet);
            if (this.state.failed) {
                return retval;
            }
            if (this.state.backtracking == 0) {
                stream_KW_CALL.add(KW_CALL126);
            }

            pushFollow(followSet);
            LeftValueRuleParser.Result leftValue127 = this.grammarParser.leftValueParser.leftValue();

            // The pop comes before the failed check so the follow stack stays balanced even when
            // leftValue failed.
            this.state._fsp--;
            if (this.state.failed) {
                return retval;
            }
            if (this.state.backtracking == 0) {
                stream_leftValue.add(leftValue127.getTree());
            }

            if (this.state.backtracking == 0) {
                retval.tree = null;
                RewriteRuleSubtreeStream stream_retval = new RewriteRuleSubtreeStream(
                        this.treeAdaptor, "rule retval",
                        retval != null ? retval.getTree() : null);

                // Trace for a leftValue tree L: root_1 becomes a TOK_CALL_STATEMENT node with
                // child L, root_0 is a nil list that holds root_1, and rulePostProcessing below
                // reduces that one-child list to (TOK_CALL_STATEMENT L).
                root_0 = (CommonTree) this.treeAdaptor.nil();

                CommonTree root_1 = (CommonTree) this.treeAdaptor.nil();
                root_1 = (CommonTree) this.treeAdaptor.becomeRoot(
                        (CommonTree) this.treeAdaptor.create(GrammarBaseParser.TOK_CALL_STATEMENT, "TOK_CALL_STATEMENT"),
                        root_1);

                // nextTree takes the single leftValue tree added above; both steps use the same
                // backtracking test, so the stream is never empty here.
                this.treeAdaptor.addChild(root_1,
                        stream_leftValue.nextTree());

                this.treeAdaptor.addChild(root_0, root_1);

                retval.tree = root_0;
            }

            // LT(-1) is the last token consumed, which is the end of the leftValue.
            retval.stop = this.input.LT(-1);

            if (this.state.backtracking == 0) {
                retval.tree = (CommonTree) this.treeAdaptor.rulePostProcessing(root_0);
                this.treeAdaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
            }

            // exitRule is reached only on the success path outside backtracking.
            if (this.state.backtracking == 0)
                this.statementParser.exitRule(this.state);

        } catch (RecognitionException re) {
            throw re;
        }
        return retval;
    }
}
