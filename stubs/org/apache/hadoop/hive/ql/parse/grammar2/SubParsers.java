/*
 * Stand-ins for the engine's sub-parsers of its SQL grammar (second version), which are not
 * rebuilt. Each is made on the statement parser's token stream and state. A rule that a grammar
 * piece calls takes one token of any type but the end of input and returns it as a leaf of the
 * tree; at the end of input it fails, as a rule does (state.failed while backtracking).
 */
package org.apache.hadoop.hive.ql.parse.grammar2;

import org.antlr.runtime.NoViableAltException;
import org.antlr.runtime.ParserRuleReturnScope;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;
import org.antlr.runtime.tree.CommonTree;
import org.antlr.runtime.tree.CommonTreeAdaptor;
import org.antlr.runtime.tree.TreeAdaptor;
import org.apache.hadoop.hive.ql.parse.AbstractParser;

abstract class SubParser extends AbstractParser {
  private TreeAdaptor adaptor = new CommonTreeAdaptor();

  SubParser(TokenStream input, RecognizerSharedState state) {
    super(input, state);
  }

  public static class TokenReturn extends ParserRuleReturnScope {
    CommonTree tree;

    @Override
    public Object getTree() {
      return tree;
    }
  }

  @Override
  public void setTreeAdaptor(TreeAdaptor adaptor) {
    this.adaptor = adaptor;
  }

  @Override
  public String[] getTokenNames() {
    return ParserContext.tokenNames;
  }

  <R extends TokenReturn> R token(R result) throws RecognitionException {
    result.start = input.LT(1);
    if (input.LA(1) == Token.EOF) {
      if (state.backtracking > 0) {
        state.failed = true;
        return result;
      }
      throw new NoViableAltException("", 0, 0, input);
    }
    matchAny(input);
    result.stop = result.start;
    if (state.backtracking == 0) {
      result.tree = (CommonTree) adaptor.create(result.start);
    }
    return result;
  }
}

class DdlSubParser extends SubParser {
  DdlSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class DdlReturn extends TokenReturn {
  }

  public DdlReturn ddl() throws RecognitionException {
    return token(new DdlReturn());
  }
}

class CreateSubParser extends SubParser {
  CreateSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class CreateReturn extends TokenReturn {
  }

  public CreateReturn create() throws RecognitionException {
    return token(new CreateReturn());
  }
}

class AlterSubParser extends SubParser {
  AlterSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class DropSubParser extends SubParser {
  DropSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class InsertSubParser extends SubParser {
  InsertSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class SelectSubParser extends SubParser {
  SelectSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ExpressionSubParser extends SubParser {
  ExpressionSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ManipSubParser extends SubParser {
  ManipSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class JoinClauseSubParser extends SubParser {
  JoinClauseSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class JoinSubParser extends SubParser {
  JoinSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class JoinReturn extends TokenReturn {
  }

  public JoinReturn join() throws RecognitionException {
    return token(new JoinReturn());
  }
}

class ExprSubParser extends SubParser {
  ExprSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class ExprReturn extends TokenReturn {
  }

  public ExprReturn expr() throws RecognitionException {
    return token(new ExprReturn());
  }

  public static final class ItemReturn extends TokenReturn {
  }

  public ItemReturn item() throws RecognitionException {
    return token(new ItemReturn());
  }

  public static final class ListReturn extends TokenReturn {
  }

  public ListReturn list() throws RecognitionException {
    return token(new ListReturn());
  }

  public static final class OperandReturn extends TokenReturn {
  }

  public OperandReturn operand() throws RecognitionException {
    return token(new OperandReturn());
  }
}

class SourceSubParser extends SubParser {
  SourceSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class PartitionSubParser extends SubParser {
  PartitionSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class TypeSubParser extends SubParser {
  TypeSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class MergeSubParser extends SubParser {
  MergeSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class FromClauseReturn extends TokenReturn {
  }

  public FromClauseReturn fromClause() throws RecognitionException {
    return token(new FromClauseReturn());
  }
}

class LoadSubParser extends SubParser {
  LoadSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ResultSubParser extends SubParser {
  ResultSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class OrderSubParser extends SubParser {
  OrderSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class OperatorSubParser extends SubParser {
  OperatorSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class LiteralSubParser extends SubParser {
  LiteralSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class LateralSubParser extends SubParser {
  LateralSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class WindowSubParser extends SubParser {
  WindowSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class IntervalSubParser extends SubParser {
  IntervalSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class AliasSubParser extends SubParser {
  AliasSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class TokenSubParser extends SubParser {
  TokenSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class FunctionSubParser extends SubParser {
  FunctionSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class SetSubParser extends SubParser {
  SetSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class ConstantSubParser extends SubParser {
  ConstantSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class HintSubParser extends SubParser {
  HintSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }
}

class PivotSubParser extends SubParser {
  PivotSubParser(TokenStream input, RecognizerSharedState state, ParserContext context, MandarinStmtParser statement) {
    super(input, state);
  }

  public static final class PivotReturn extends TokenReturn {
  }

  public PivotReturn pivot() throws RecognitionException {
    return token(new PivotReturn());
  }
}
