/*
 * Recursive-descent parser that turns one script expression into an Expression tree. All methods
 * share the static Tokenizer state (source, value, tokenType), so parse() works on whatever
 * Tokenizer.init last loaded. parseOperand dispatches on the current token type to the literal,
 * function, resource or path parsers. Each of these leaves the tokenizer on the token after what
 * it consumed, and every node is wrapped by TransactionScope.asScript.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Parser for script expressions.
 *
 */
final class ExpressionParser {
  /**
   * The registry used to resolve function helpers.
   */
  public static final FunctionLibraryRegistry DEFAULT_VALUE = FunctionLibraryRegistry.INSTANCE;

  /**
   * Overly deep nesting ends as an Error and any other exception as a FormatException, both
   * quoting Tokenizer.source.
   */
  public final static Expression parse() {
    try {
      return parseEnd();
    } catch (StackOverflowError e) {
      throw new Error("StackOverflowError:Bad expression -|"
          + Tokenizer.source + "| ", e);
    } catch (Exception e) {
      throw new FormatException("Bad expression -|"
          + Tokenizer.source + "| ", e);
    }
  }

  public final static Expression parse(String source) {
    assert source != null;
    assert Checks.isSingleToken(source);
    // Returned directly because the path grammar would reject it: after '[' and '/' it expects a
    // step, and parseOperand throws on ']'.
    if ("[/]".equals(source)) {
      return TransactionScope.asScript(NullValue.INSTANCE);
    }
    Tokenizer.init(source);
    return parse();
  }

  /**
   * An identifier followed by '(' is a call; otherwise it becomes a string Literal of its name,
   * with the next token already current. In the loop, a ',' where an argument should start adds
   * NULL_EXPRESSION, and ')' adds one more only after a real argument was parsed, so "f()" gets no
   * parameters. The helper is looked up after ')' is consumed, and a lookup error or null helper
   * fails the parse.
   */
  private final static Expression parseFunction() {
    final String functionName = Tokenizer.value;
    Tokenizer.next();
    boolean rigthParterFound = false;
    if (Tokenizer.tokenType == '(') {
      List parameters = new LinkedList();
      // Check for Function call
      while (Tokenizer.next()) {
        switch (Tokenizer.tokenType) {
          case ',':
            parameters.add(Expression.NULL_EXPRESSION);
            continue;
          case ')':
            if (rigthParterFound) {
              parameters.add(Expression.NULL_EXPRESSION);
            }
            break;
          default:
            rigthParterFound = true;
            Tokenizer.push();
            Expression param = parseOperand();
            Tokenizer.pop();
            parameters.add(param);
            if (Tokenizer.tokenType == ')') {
              break;
            }
            continue;
        }
        break;
      }
      // Also reached when the tokens run out before ')'.
      if (Tokenizer.tokenType != ')') {
        throw new FormatException("Close bracket is required");
      }
      // Get next token
      Tokenizer.next();
      // Check if function name valid
      Operations helper;
      try {
        helper = DEFAULT_VALUE.getFunction(Variant
                                                            .fromString(functionName));
      } catch (Exception e) {
        throw new ScriptFunctionNotFoundException(
            "Cannot get helper for \"" + functionName + '"', e);
      }
      if (helper == null) {
        throw new FormatException("Unknown function -"
            + functionName);
      }
      // Build function call list
      return TransactionScope.asScript(
          ListExpression.create(helper, parameters));
    } else {
      // Found identifier, build expression
      return TransactionScope.asScript(new Literal(
          functionName));
    }
  }

  private final static Expression parseNumber() {
    Expression result = TransactionScope.asScript(new Literal(
      Tokenizer.doubleValue()));
    Tokenizer.next();
    return result;
  }

  /**
   * 'I' goes to parseFunction, 'i' to parseInteger, 'd' to parseNumber, 'R' to parseResource, '!'
   * to parseResourceNumber and '[' to parseArrayPath. Any other token type throws
   * ExpressionException.
   */
  private final static Expression parseOperand() {
    Expression result;
    switch (Tokenizer.tokenType) {
      case 'I':
        result = parseFunction();
        break;
      case 'i':
        result = parseInteger();
        break;
      case 'd':
        result = parseNumber();
        break;
      case 'R':
        result = parseResource();
        break;
      case '!':
        result = parseResourceNumber();
        break;
      case '[':
        result = parseArrayPath();
        break;
      default:
        throw new ExpressionException();
    }
    return TransactionScope.asScript(result);
  }

  /**
   * Falls back to a long literal for the same token when intValue throws NumberFormatException.
   */
  private final static Expression parseInteger() {
    Expression result;
    try {
      result = TransactionScope.asScript(new Literal(
          Tokenizer.intValue()));
    } catch (NumberFormatException e) {
      result = TransactionScope.asScript(new Literal(
          Tokenizer.longValue()));
    }
    Tokenizer.next();
    return result;
  }

  /**
   * After '[', a lone ']' gives an empty path and a leading '/' starts from NullValue. Anything
   * else starts a step from NullType. The closing ']' is required and consumed, and non-empty
   * paths are wrapped in a KeyedCondition.
   */
  private final static Expression parseArrayPath() {
    if (!Tokenizer.next()) {
      throw new FormatException("Incomplete path");
    }
    AbstractExecutable path;
    switch (Tokenizer.tokenType) {
      case ']':
        path = (AbstractExecutable) TransactionScope
            .asScript(NullType.INSTANCE);
        break;
      case '/':
        path = parsePathRest(NullValue.INSTANCE);
        break;
      case 'E':
        throw new FormatException("] expected");
      default:
        path = parsePathStep((AbstractExecutable) TransactionScope
            .asScript(NullType.INSTANCE));
    }
    if (Tokenizer.tokenType != ']') {
      throw new FormatException("] expected");
    }
    Tokenizer.next();
    if (path instanceof NullType) {
      return path;
    } else {
      return TransactionScope.asScript(new KeyedCondition(
          false, path));
    }
  }

  /**
   * A '/' between steps is consumed, ']' ends and returns the path, and any other token starts the
   * next step directly. For example "[a/b]" builds TypedReference(TypedReference(root, a), b).
   */
  private final static AbstractExecutable parsePathRest(
      final AbstractExecutable parent) {
    switch (Tokenizer.tokenType) {
      case '/':
        Tokenizer.next();
        return parsePathStep(parent);
      case ']':
        return parent;
      default:
        return parsePathStep(parent);
    }
  }

  /**
   * Prefix '@' gives kind 3 and '#' kind 2, while an unprefixed operand gives kind 1. Each step
   * recurses through parsePathRest, so stack depth grows with path length.
   */
  private final static AbstractExecutable parsePathStep(
      final AbstractExecutable path) {
    TypedReference property = null;
    // check if property is indexed or keyed
    switch (Tokenizer.tokenType) {
      case '@':
        if (!Tokenizer.next()) {
          throw new FormatException("Path property expected");
        }
        property = new TypedReference(path, parseOperand(),
            (byte) 3);
        break;
      case '#':
        if (!Tokenizer.next()) {
          throw new FormatException("Path index expected");
        }
        property = new TypedReference(path, parseOperand(),
            (byte) 2);
        break;
      default:
        property = new TypedReference(path, parseOperand(),
            (byte) 1);
    }
    return parsePathRest(
        (AbstractExecutable) TransactionScope.asScript(property));
  }

  /**
   * The resource token's text becomes the single string argument of the RESOURCE_FUNCTION helper.
   */
  private final static Expression parseResource() {
    final String resourceName = Tokenizer.value;
    Tokenizer.next();
    // Look up the resource function
    Operations helper;
    try {
      helper = DEFAULT_VALUE
          .getFunction(ConfigKeys.RESOURCE_FUNCTION);
    } catch (Exception e) {
      throw new ScriptFunctionNotFoundException(
          "Cannot get helper for \"resource\"", e);
    }
    // Prepare parameter
    List parameter = new ArrayList();
    parameter.add(new Literal(resourceName));
    // Build function call list
    return TransactionScope.asScript(
        ListExpression.create(helper, parameter));
  }

  /**
   * Same shape as parseResource, but calls RESOURCE_NUMBER_FUNCTION.
   */
  private final static Expression parseResourceNumber() {
    final String resourceName = Tokenizer.value;
    Tokenizer.next();
    // Look up the resource number function
    Operations helper;
    try {
      helper = DEFAULT_VALUE
          .getFunction(ConfigKeys.RESOURCE_NUMBER_FUNCTION);
    } catch (Exception e) {
      throw new ScriptFunctionNotFoundException(
          "Cannot get helper for \"resource:number\"", e);
    }
    // Prepare parameter
    List parameter = new ArrayList();
    parameter.add(new Literal(resourceName));
    // Build function call list
    return TransactionScope.asScript(
        ListExpression.create(helper, parameter));
  }

  /**
   * The whole input must be one operand; leftover tokens are a FormatException.
   */
  private final static Expression parseEnd() {
    Expression result = parseOperand();
    if (Tokenizer.hasMore()) {
      throw new FormatException("unknown end of "
          + Tokenizer.source);
    }
    return result;
  }

  private ExpressionParser() {
  }
}
