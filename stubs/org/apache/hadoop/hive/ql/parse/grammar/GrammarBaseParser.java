/*
 * Stand-in for the engine's root parser of its SQL grammar (the first of its two versions), which
 * is not rebuilt. It holds the token names and the token types the grammar pieces use, makes the
 * statement parser (MandarinStmtParser) on a token stream, and offers the rule parsers that the
 * pieces reach through it. Recognition errors are kept in errors.
 */
package org.apache.hadoop.hive.ql.parse.grammar;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.TreeAdaptor;
import org.apache.hadoop.hive.ql.parse.AbstractParser;

public class GrammarBaseParser extends AbstractParser {
  public static final int KW_CALL = 95;
  public static final int TOK_CALL_STATEMENT = 735;
  public static final int TOK_QUERY = 1107;

  /** The name of each token type; the types the pieces name carry their names. */
  public static final String[] tokenNames = new String[TOK_QUERY + 1];

  static {
    for (int i = 0; i < tokenNames.length; i++) {
      tokenNames[i] = "<" + i + ">";
    }
    tokenNames[KW_CALL] = "KW_CALL";
    tokenNames[TOK_CALL_STATEMENT] = "TOK_CALL_STATEMENT";
    tokenNames[TOK_QUERY] = "TOK_QUERY";
  }

  public final MandarinStmtParser statementParser;
  public final SelectRuleParser selectParser;
  public final FromRuleParser fromParser;
  public final TableRefRuleParser tableRefParser;
  public final PredicateRuleParser predicateParser;
  public final CallStatementParser callParser;
  public final LeftValueRuleParser leftValueParser;
  public final List<String> errors = new ArrayList<String>();

  public GrammarBaseParser(TokenStream input) {
    super(input, new RecognizerSharedState());
    statementParser = new MandarinStmtParser(input, state, this);
    selectParser = statementParser.selectParser;
    fromParser = statementParser.fromParser;
    tableRefParser = statementParser.tableRefParser;
    predicateParser = statementParser.predicateParser;
    callParser = statementParser.callParser;
    leftValueParser = new LeftValueRuleParser(input, state, this, statementParser);
  }

  @Override
  public void setTreeAdaptor(TreeAdaptor adaptor) {
    statementParser.setTreeAdaptor(adaptor);
    leftValueParser.setTreeAdaptor(adaptor);
  }

  @Override
  public String[] getTokenNames() {
    return tokenNames;
  }

  @Override
  public void displayRecognitionError(String[] tokenNames, RecognitionException e) {
    errors.add(getErrorHeader(e) + " " + getErrorMessage(e, tokenNames));
  }
}
