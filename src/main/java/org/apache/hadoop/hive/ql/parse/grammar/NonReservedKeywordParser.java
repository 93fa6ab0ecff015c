/*
 * Matches a single token against one of two fixed sets of token types and returns it as a one-node
 * tree: nonReservedKeyword accepts one set and functionName another. Each rule reads LA(1) and
 * consumes the token if its type is in the set. Otherwise it fails through state.failed while
 * backtracking, or throws MismatchedSetException. The parser shares the caller's token stream and
 * RecognizerSharedState, and forwards error display, plus functionName's rule entry and exit, to
 * the parent GrammarBaseParser.
 */
package org.apache.hadoop.hive.ql.parse.grammar;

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

/**
 * 生成非保留的关键字
 */
public final class NonReservedKeywordParser extends AbstractParser {

    /**
     * Builds the single token node; it is replaced through setTreeAdaptor.
     */
    private TreeAdaptor treeAdaptor = new CommonTreeAdaptor();


    // 父 Parser
    private GrammarBaseParser parentParser;


    /**
     * Holds the one-node tree for the matched keyword; it stays null if the rule ran while
     * backtracking or failed.
     */
    public static final class NonReservedResult extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public final Object getTree() {
            return this.tree;
        }
    }


    /**
     * Same as NonReservedResult, filled in by functionName.
     */
    public static final class FunctionNameResult extends ParserRuleReturnScope {
        CommonTree tree;

        @Override
        public final Object getTree() {
            return this.tree;
        }
    }


    public NonReservedKeywordParser(TokenStream stream, RecognizerSharedState recognizerState, GrammarBaseParser parentParser) {
        super(stream, recognizerState);
        this.parentParser = parentParser;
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
        return "NonReservedKWParser.g";
    }


    /**
     * Rethrows, so any inherited set recovery becomes a plain failure that reaches the caller.
     */
    @Override
    public final Object recoverFromMismatchedSet(IntStream input, RecognitionException re, BitSet follow)
            throws RecognitionException {
        throw re;
    }


    @Override
    public final void displayRecognitionError(String[] tokenNames, RecognitionException e) {
        // Error display goes to the parent so messages from this parser appear along with all the
        // others.
        this.parentParser.displayRecognitionError(tokenNames, e);
    }


    /**
     * Accepts one token from a fixed set and returns a tree of just that token. For example, type
     * 88 falls inside the listed range 87 to 88 and matches; type 89 is not in the set and fails.
     */
    public final NonReservedResult nonReservedKeyword()
            throws RecognitionException {
        NonReservedResult retval = new NonReservedResult();
        retval.start = this.input.LT(1);

        CommonTree root_0 = null;
        try {
            root_0 = (CommonTree) this.treeAdaptor.nil();

            // Taken before consume so the node is made from the matched token.
            Token set139 = this.input.LT(1);

            if (((this.input.LA(1) == 80) || (this.input.LA(1) >= 87 && this.input.LA(1) <= 88) || (this.input.LA(1) == 150) || (this.input.LA(1) == 190) || (this.input.LA(1) == 217) || (this.input.LA(1) == 240) || (this.input.LA(1) == 252) || (this.input.LA(1) == 271) || (this.input.LA(1) == 317) || (this.input.LA(1) == 322) || (this.input.LA(1) == 334) || (this.input.LA(1) == 343) || (this.input.LA(1) >= 376 && this.input.LA(1) <= 377) || (this.input.LA(1) == 422) || (this.input.LA(1) == 440) || (this.input.LA(1) == 451) || (this.input.LA(1) == 458) || (this.input.LA(1) == 464) || (this.input.LA(1) == 485) || (this.input.LA(1) == 524) || (this.input.LA(1) == 577) || (this.input.LA(1) == 581) || (this.input.LA(1) == 599))) {

                this.input.consume();
                // Node creation is skipped while backtracking because only the match outcome
                // counts then.
                if (this.state.backtracking == 0)
                    this.treeAdaptor.addChild(root_0, (CommonTree) this.treeAdaptor.create(set139));

                // A successful match clears errorRecovery and failed, the same reset that a
                // single-token match performs.
                this.state.errorRecovery = false;
                this.state.failed = false;
            } else {
                // While backtracking, failure is signalled through state.failed with no exception.
                if (this.state.backtracking > 0) {
                    this.state.failed = true;
                    return retval;
                }
                // With a null expecting set, the exception records only the offending token at the
                // current position.
                MismatchedSetException mse = new MismatchedSetException(null, this.input);
                throw mse;
            }

            retval.stop = this.input.LT(-1);

            if (this.state.backtracking == 0) {
                // rulePostProcessing unwraps the one-child nil root, which leaves the token node
                // itself.
                retval.tree = (CommonTree) this.treeAdaptor.rulePostProcessing(root_0);
                this.treeAdaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
            }

        } catch (RecognitionException re) {
            throw re;
        }
        return retval;
    }


    /**
     * Uses the same set-match pattern as nonReservedKeyword with a different set; this rule also
     * reports its entry and exit to the parent.
     */
    public final FunctionNameResult functionName()
            throws RecognitionException {
        FunctionNameResult retval = new FunctionNameResult();
        retval.start = this.input.LT(1);

        CommonTree root_0 = null;

        this.parentParser.enterRule("function name", this.state);
        try {
            root_0 = (CommonTree) this.treeAdaptor.nil();

            Token set144 = this.input.LT(1);

            // This set overlaps nonReservedKeyword's: type 524 is accepted by both rules, and here
            // 524 through 526 form one range.
            if (((this.input.LA(1) == 59) || (this.input.LA(1) == 244) || (this.input.LA(1) == 305) || (this.input.LA(1) == 521) || (this.input.LA(1) >= 524 && this.input.LA(1) <= 526) || (this.input.LA(1) == 557))) {

                this.input.consume();
                if (this.state.backtracking == 0)
                    this.treeAdaptor.addChild(root_0, (CommonTree) this.treeAdaptor.create(set144));

                this.state.errorRecovery = false;
                this.state.failed = false;
            } else {
                if (this.state.backtracking > 0) {
                    this.state.failed = true;
                    return retval;
                }
                MismatchedSetException mse = new MismatchedSetException(null, this.input);
                throw mse;
            }

            retval.stop = this.input.LT(-1);

            if (this.state.backtracking == 0) {
                retval.tree = (CommonTree) this.treeAdaptor.rulePostProcessing(root_0);
                this.treeAdaptor.setTokenBoundaries(retval.tree, retval.start, retval.stop);
            }

            // exitRule is reached only on success outside backtracking.
            if (this.state.backtracking == 0)
                this.parentParser.exitRule(this.state);

        } catch (RecognitionException re) {
            throw re;
        }
        return retval;
    }
}
