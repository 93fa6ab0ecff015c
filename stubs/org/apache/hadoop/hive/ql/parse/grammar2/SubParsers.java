/*
 * Stand-ins for the engine's sub-parsers of its SQL grammar (second version), which are not
 * rebuilt: each is a RuleParser made on the statement parser's token stream and state, and a rule
 * that a grammar piece calls takes one token (RuleParser.token).
 */
package org.apache.hadoop.hive.ql.parse.grammar2;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;
import org.apache.hadoop.hive.ql.parse.grammar.RuleParser;

class DdlSubParser extends RuleParser {
  DdlSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class DdlReturn extends RuleParser.Result {
  }

  public DdlReturn ddl() throws RecognitionException {
    return token(new DdlReturn());
  }
}

class CreateSubParser extends RuleParser {
  CreateSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class CreateReturn extends RuleParser.Result {
  }

  public CreateReturn create() throws RecognitionException {
    return token(new CreateReturn());
  }
}

class AlterSubParser extends RuleParser {
  AlterSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class DropSubParser extends RuleParser {
  DropSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class InsertSubParser extends RuleParser {
  InsertSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class SelectSubParser extends RuleParser {
  SelectSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ExpressionSubParser extends RuleParser {
  ExpressionSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ManipSubParser extends RuleParser {
  ManipSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class JoinClauseSubParser extends RuleParser {
  JoinClauseSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class JoinSubParser extends RuleParser {
  JoinSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class JoinReturn extends RuleParser.Result {
  }

  public JoinReturn join() throws RecognitionException {
    return token(new JoinReturn());
  }
}

class ExprSubParser extends RuleParser {
  ExprSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class ExprReturn extends RuleParser.Result {
  }

  public ExprReturn expr() throws RecognitionException {
    return token(new ExprReturn());
  }

  public static final class ItemReturn extends RuleParser.Result {
  }

  public ItemReturn item() throws RecognitionException {
    return token(new ItemReturn());
  }

  public static final class ListReturn extends RuleParser.Result {
  }

  public ListReturn list() throws RecognitionException {
    return token(new ListReturn());
  }

  public static final class OperandReturn extends RuleParser.Result {
  }

  public OperandReturn operand() throws RecognitionException {
    return token(new OperandReturn());
  }
}

class SourceSubParser extends RuleParser {
  SourceSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class PartitionSubParser extends RuleParser {
  PartitionSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class TypeSubParser extends RuleParser {
  TypeSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class MergeSubParser extends RuleParser {
  MergeSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class FromClauseReturn extends RuleParser.Result {
  }

  public FromClauseReturn fromClause() throws RecognitionException {
    return token(new FromClauseReturn());
  }
}

class LoadSubParser extends RuleParser {
  LoadSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ResultSubParser extends RuleParser {
  ResultSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class OrderSubParser extends RuleParser {
  OrderSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class OperatorSubParser extends RuleParser {
  OperatorSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class LiteralSubParser extends RuleParser {
  LiteralSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class LateralSubParser extends RuleParser {
  LateralSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class WindowSubParser extends RuleParser {
  WindowSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class IntervalSubParser extends RuleParser {
  IntervalSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class AliasSubParser extends RuleParser {
  AliasSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class TokenSubParser extends RuleParser {
  TokenSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class FunctionSubParser extends RuleParser {
  FunctionSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class SetSubParser extends RuleParser {
  SetSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ConstantSubParser extends RuleParser {
  ConstantSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class HintSubParser extends RuleParser {
  HintSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class PivotSubParser extends RuleParser {
  PivotSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class PivotReturn extends RuleParser.Result {
  }

  public PivotReturn pivot() throws RecognitionException {
    return token(new PivotReturn());
  }
}
