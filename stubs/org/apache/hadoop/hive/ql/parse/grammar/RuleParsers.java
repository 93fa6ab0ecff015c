/*
 * Stand-ins for the engine's rule parsers of its SQL grammar (first version), which are not
 * rebuilt: each is a RuleParser made on the statement parser's token stream and state, and a rule
 * that a grammar piece calls takes one token (RuleParser.token).
 */
package org.apache.hadoop.hive.ql.parse.grammar;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.TokenStream;

class SelectRuleParser extends RuleParser {
  SelectRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }

  public Result selectStatement() throws RecognitionException {
    return token(new Result());
  }
}

class FromRuleParser extends RuleParser {
  FromRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }

  public Result fromStatement() throws RecognitionException {
    return token(new Result());
  }
}

class WhereRuleParser extends RuleParser {
  WhereRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class GroupByRuleParser extends RuleParser {
  GroupByRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class OrderRuleParser extends RuleParser {
  OrderRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class LimitRuleParser extends RuleParser {
  LimitRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class JoinRuleParser extends RuleParser {
  JoinRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class UnionRuleParser extends RuleParser {
  UnionRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class SubqueryRuleParser extends RuleParser {
  SubqueryRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class TableRefRuleParser extends RuleParser {
  TableRefRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }

  public Result tableRef() throws RecognitionException {
    return token(new Result());
  }
}

class ExpressionRuleParser extends RuleParser {
  ExpressionRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class PredicateRuleParser extends RuleParser {
  PredicateRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }

  public Result predicate() throws RecognitionException {
    return token(new Result());
  }
}

class LiteralRuleParser extends RuleParser {
  LiteralRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ColumnRuleParser extends RuleParser {
  ColumnRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ArithmeticRuleParser extends RuleParser {
  ArithmeticRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class CaseRuleParser extends RuleParser {
  CaseRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class CastRuleParser extends RuleParser {
  CastRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class WindowRuleParser extends RuleParser {
  WindowRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class FunctionCallRuleParser extends RuleParser {
  FunctionCallRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class LateralRuleParser extends RuleParser {
  LateralRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class SortRuleParser extends RuleParser {
  SortRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class HavingRuleParser extends RuleParser {
  HavingRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class InsertRuleParser extends RuleParser {
  InsertRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class UpdateRuleParser extends RuleParser {
  UpdateRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class DeleteRuleParser extends RuleParser {
  DeleteRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class MergeRuleParser extends RuleParser {
  MergeRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class AlterRuleParser extends RuleParser {
  AlterRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class CreateRuleParser extends RuleParser {
  CreateRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class DropRuleParser extends RuleParser {
  DropRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class GrantRuleParser extends RuleParser {
  GrantRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }
}

class LeftValueRuleParser extends RuleParser {
  LeftValueRuleParser(TokenStream input, RecognizerSharedState state, GrammarBaseParser grammar, MandarinStmtParser statement) {
    super(input, state);
  }

  public Result leftValue() throws RecognitionException {
    return token(new Result());
  }
}
