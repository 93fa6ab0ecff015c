/*
 * Provides a parser that declares no rule methods and builds no trees. It supplies the shared
 * token names and a grammar file name, and it fixes how errors behave. A mismatched set is
 * rethrown instead of being recovered. Every recognition error goes to the ParserContext given at
 * construction, so reporting is shared with the other parsers that hold that context.
 */
package org.apache.hadoop.hive.ql.parse.grammar2;

import org.antlr.runtime.BitSet;
import org.antlr.runtime.IntStream;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;
import org.apache.hadoop.hive.ql.parse.AbstractParser;

public final class ExceptionParser extends AbstractParser {
    /**
     * Receives all error display. displayRecognitionError dereferences it without a check, so the
     * context passed to the constructor must not be null.
     */
    private ParserContext context;

    static {
        new BitSet(new long[] { 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 2048L });
        new BitSet(new long[] { 2L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 2048L });
        new BitSet(new long[] { 7987679090818417152L, -795503266238155515L, 907015169979033295L, 3457627265968897914L,
                -462043408863252486L, -1378142537551724682L, 8835213216293294835L, -4946641363220565098L,
                -4716922113753097L, 12384933619656325L });
        new BitSet(new long[] { 0L, 0L, 0L, 0L, 0L, 35184372088832L, 0L, 0L, 33554432L });
        new BitSet(new long[] { 7987679090818417152L, -795503266238155515L, 907015169979033295L, 3457627265968897914L,
                -462043408863252486L, -1378142537551724682L, 8835213216293294835L, -4946641363220565098L,
                -4716922113753097L, 12384933619656325L });
        new BitSet(new long[] { 0L, 0L, 0L, 0L, 0L, 35184372088832L, 0L, 0L, 33554432L });
        new BitSet(new long[] { -1235675336670445056L, -723410485680654491L, 907015169979033295L, 3457627334756532094L,
                -461902671240548358L, -1378138139505213578L, -369581334659616013L, -4658410987068591210L,
                -4716922113753097L, 12384933619656327L });
        new BitSet(new long[] { 2L });
    }

    public ExceptionParser(TokenStream input, RecognizerSharedState state, ParserContext context) {
        super(input, state);
        new CommonTreeAdaptor();
        this.context = context;
    }

    // this parser builds no trees, so the adaptor is ignored
    @Override
    public final void setTreeAdaptor(TreeAdaptor treeAdaptor) {
    }

    /**
     * Returns the static table kept on ParserContext, so token types get the same names in
     * messages from every parser that uses it.
     */
    @Override
    public final String[] getTokenNames() {
        return ParserContext.tokenNames;
    }

    @Override
    public final String getGrammarFileName() {
        return "ExceptionParser.g";
    }

    @Override
    public final Object recoverFromMismatchedSet(IntStream input, RecognitionException e, BitSet follow)
            throws RecognitionException {
        // Rethrows at once instead of deleting or inserting a token. The follow set is ignored and
        // the mismatch ends the current rule, reaching the caller unchanged.
        throw e;
    }

    @Override
    public final void displayRecognitionError(String[] tokenNames, RecognitionException e) {
        // Formatting and output are left to the context, so this parser prints nothing itself.
        this.context.displayRecognitionError(tokenNames, e);
    }
}
