/*
 * Stand-in for the engine's root parser of its SQL grammar (the second version), which is not
 * rebuilt: the context that the grammar pieces share. It holds the token names, makes the
 * statement parser (MandarinStmtParser) on a token stream and offers the sub-parsers whose rules
 * the pieces call. Recognition errors are kept in errors.
 */
package org.apache.hadoop.hive.ql.parse.grammar2;

import java.util.ArrayList;
import java.util.List;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.TreeAdaptor;
import org.apache.hadoop.hive.ql.parse.AbstractParser;
import org.apache.hadoop.hive.ql.parse.grammar.GrammarBaseParser;

public class ParserContext extends AbstractParser {
  /** The same token types as the first version of the grammar. */
  public static final String[] tokenNames = GrammarBaseParser.tokenNames;

  public final MandarinStmtParser statementParser;
  public final DdlSubParser ddlParser;
  public final CreateSubParser createParser;
  public final ExprSubParser exprParser;
  public final MergeSubParser fromClauseParser;
  public final JoinSubParser joinParser;
  public final PivotSubParser pivotParser;
  public final List<String> errors = new ArrayList<String>();

  public ParserContext(TokenStream input) {
    super(input, new RecognizerSharedState());
    statementParser = new MandarinStmtParser(input, state, this);
    ddlParser = statementParser.ddlParser;
    createParser = statementParser.createParser;
    exprParser = statementParser.clauseParser;
    fromClauseParser = statementParser.mergeParser;
    joinParser = statementParser.tableParser;
    pivotParser = statementParser.pivotParser;
  }

  @Override
  public void setTreeAdaptor(TreeAdaptor adaptor) {
    statementParser.setTreeAdaptor(adaptor);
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
