/*
 * Drives the grammar parsers directly on synthetic token streams in which each token carries its
 * numeric type as its text, so the trees print as nested type numbers. Two parser families are
 * covered. In the first, sub-parsers hang off a GrammarBaseParser root; in the second, they hang
 * off a ParserContext. Each family records reported errors on that root object. failsWith runs one
 * rule and checks the exact recognition exception class it throws.
 */
package org.apache.hadoop.hive.ql.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.antlr.runtime.CommonToken;
import org.antlr.runtime.CommonTokenStream;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.MismatchedSetException;
import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenSource;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.apache.hadoop.hive.ql.parse.grammar.GrammarBaseParser;
import org.apache.hadoop.hive.ql.parse.grammar2.ExceptionParser;
import org.apache.hadoop.hive.ql.parse.grammar2.ParserContext;
import org.junit.Test;

/** Runs the grammar pieces' rules on token streams and checks the trees they build. */
public class GrammarTest {

  /** A stream of tokens of the given types, each with its type as its text. */
  static TokenStream tokens(final int... types) {
    // The source hands out the given types in order and then EOF on every later call, so reads
    // past the end keep seeing EOF.
    return new CommonTokenStream(new TokenSource() {
      private int next;

      public Token nextToken() {
        // next advances only when a real token is made, which keeps the EOF branch stable once the
        // types run out.
        return next < types.length ? new CommonToken(types[next], String.valueOf(types[next++]))
            : new CommonToken(Token.EOF);
      }

      public String getSourceName() {
        return "test";
      }
    });
  }

  private static String tree(Object tree) {
    return ((CommonTree) tree).toStringTree();
  }

  /**
   * The classes are compared for equality, so a subclass of the expected exception still fails the
   * test.
   */
  private static void failsWith(Class<? extends RecognitionException> error, ThrowingRule rule) {
    try {
      rule.run();
      fail("expected " + error.getSimpleName());
    } catch (RecognitionException e) {
      assertEquals(error, e.getClass());
    }
  }

  interface ThrowingRule {
    void run() throws RecognitionException;
  }

  @Test
  public void statementRoutesOnItsFirstTokensAndCallBuildsACallStatement() throws Exception {
    // Tokens 95 then 7 take the call branch, and the tree holds 7 under TOK_CALL_STATEMENT.
    GrammarBaseParser parser = new GrammarBaseParser(tokens(95, 7));
    assertEquals("(TOK_CALL_STATEMENT 7)", tree(parser.statementParser.statement().getTree()));

    TokenStream input = tokens(485, 445);
    parser = new GrammarBaseParser(input);
    // With 485 first, statement yields just that token's tree and leaves 445 as the next token,
    // showing the rule consumed exactly one token.
    assertEquals("485", tree(parser.statementParser.statement().getTree()));
    assertEquals(445, input.LA(1));
    // Neither 485 followed by 7 nor 7 alone matches any alternative.
    failsWith(NoViableAltException.class, () -> new GrammarBaseParser(tokens(485, 7)).statementParser.statement());
    failsWith(NoViableAltException.class, () -> new GrammarBaseParser(tokens(7)).statementParser.statement());
    parser = new GrammarBaseParser(tokens(7));
    // At backtracking level 1 the same bad input does not throw; the parser sets its failed flag
    // instead, as ANTLR 3 parsers do while backtracking.
    parser.statementParser.setBacktrackingLevel(1);
    parser.statementParser.statement();
    assertTrue(parser.statementParser.failed());

    // A stray token before CALL is reported to the root parser and dropped.
    parser = new GrammarBaseParser(tokens(7, 95, 8));
    // callStatement still builds the call tree around 8 after the leading 7.
    assertEquals("(TOK_CALL_STATEMENT 8)", tree(parser.callParser.callStatement().getTree()));
    assertEquals(1, parser.errors.size());
    // 95 with nothing after it fails, because the call needs a following token.
    failsWith(NoViableAltException.class, () -> new GrammarBaseParser(tokens(95)).callParser.callStatement());
  }

  @Test
  public void nonReservedKeywordsAndFunctionNamesTakeOneTokenOfTheirSet() throws Exception {
    // The root parses an empty stream; it only serves as the shared parent of the sub-parser,
    // which reads its own stream.
    GrammarBaseParser root = new GrammarBaseParser(tokens());
    org.apache.hadoop.hive.ql.parse.grammar.NonReservedKeywordParser first =
        new org.apache.hadoop.hive.ql.parse.grammar.NonReservedKeywordParser(tokens(80, 525),
            new RecognizerSharedState(), root);
    // A single parser reads both rules in sequence: nonReservedKeyword takes 80, then functionName
    // takes 525 from the same stream.
    assertEquals("80", tree(first.nonReservedKeyword().getTree()));
    assertEquals("525", tree(first.functionName().getTree()));
    // 81 is outside the keyword set, so the set match fails with MismatchedSetException.
    failsWith(MismatchedSetException.class, () -> new org.apache.hadoop.hive.ql.parse.grammar.NonReservedKeywordParser(
        tokens(81), new RecognizerSharedState(), root).nonReservedKeyword());

    // The second family builds on a ParserContext; its keyword parser accepts 599 and 59 and
    // rejects 60 for functionName.
    ParserContext context = new ParserContext(tokens());
    org.apache.hadoop.hive.ql.parse.grammar2.NonReservedKeywordParser second =
        new org.apache.hadoop.hive.ql.parse.grammar2.NonReservedKeywordParser(tokens(599, 59),
            new RecognizerSharedState(), context);
    assertEquals("599", tree(second.nonReservedKeyword().getTree()));
    assertEquals("59", tree(second.functionName().getTree()));
    failsWith(MismatchedSetException.class, () -> new org.apache.hadoop.hive.ql.parse.grammar2.NonReservedKeywordParser(
        tokens(60), new RecognizerSharedState(), context).functionName());
  }

  @Test
  public void secondVersionStatementAndQueryBuildTheirTrees() throws Exception {
    // In the second family, statement on 95 alone gives a bare token tree rather than a call
    // statement, and 485 followed by 7 is rejected.
    assertEquals("95", tree(new ParserContext(tokens(95)).statementParser.statement().getTree()));
    failsWith(NoViableAltException.class, () -> new ParserContext(tokens(485, 7)).statementParser.statement());

    // query collects 218, 263 and 305 under TOK_QUERY and stops before 7; with 218 followed by 7,
    // the required repetition finds nothing and raises EarlyExitException.
    ParserContext context = new ParserContext(tokens(218, 263, 305, 7));
    assertEquals("(TOK_QUERY 218 263 305)", tree(context.statementParser.queryParser.query().getTree()));
    // 69 and 593 each form a query on their own.
    assertEquals("69", tree(new ParserContext(tokens(69)).statementParser.queryParser.query().getTree()));
    assertEquals("593", tree(new ParserContext(tokens(593)).statementParser.queryParser.query().getTree()));
    failsWith(EarlyExitException.class, () -> new ParserContext(tokens(218, 7)).statementParser.queryParser.query());
    failsWith(NoViableAltException.class, () -> new ParserContext(tokens(7)).statementParser.queryParser.query());

    context = new ParserContext(tokens());
    // displayRecognitionError sends the error to the context given at construction, so that
    // context's error list grows by one.
    new ExceptionParser(tokens(), new RecognizerSharedState(), context).displayRecognitionError(
        ParserContext.tokenNames, new NoViableAltException("", 1, 0, tokens(7)));
    assertEquals(1, context.errors.size());
  }
}
