/*
 * Contract for an expression operator: evaluating expression operands, one to four or an array,
 * applying itself to already computed values, describing itself and simplifying an expression.
 */
package server;

import java.util.List;

public interface Operations {
  public final static int BIT_1 = 0x0001;

  public final static int BIT_2 = 0x0002;

  public final static int BIT_4 = 0x0004;

  public final static int BIT_8 = 0x0008;

  public final static int BIT_16 = 0x0010;

  public final static int ALL_BITS = 0xFFFFFFFF;
  /**
   * Every bit except the five lowest: HIGH_MASK | 0x1F gives ALL_BITS, and 0x1F is BIT_1 through
   * BIT_16 combined.
   */
  public final static int HIGH_MASK = 0xFFFFFFE0;

  public Variant getNull();

  public Variant not(Expression a);

  public Variant evalBinary(Expression l, Expression r);

  public Variant evalTernary(Expression a, Expression b, Expression c);

  public Variant evalQuaternary(Expression a, Expression b, Expression c, Expression d);

  public Variant applyUnary(Variant a);

  public Variant applyBinary(Variant a, Variant b);

  public Variant applyTernary(Variant a, Variant b, Variant c);

  public Variant applyQuaternary(Variant a, Variant b, Variant c, Variant d);

  public Variant evalArray(Expression[] children);

  Variant applyVarargs(Variant... children);

  void setArgs(List children);

  public String getName();

  public boolean isEmpty();

  public boolean isBitwise();

  public boolean isConst();

  public boolean isSupported(int arg);

  public Expression simplify(Expression expression);
}
