package server;

import java.util.List;

/**
 * Base of the script functions. ListExpression picks the term for a call by the number of
 * arguments: an arity whose bit is set in getSupportMask (bit n for n arguments, 0 to 4, any bit of
 * HIGH_MASK for more) gets its fixed-size term, every other call a CompoundExpression. The terms
 * hand the operand expressions to getNull, not, evalBinary, evalTernary, evalQuaternary or
 * evalArray; by default these evaluate the operands and pass the values to the matching apply
 * method. Functions that need their operands unevaluated (if, orTwo, model:selectRecord...)
 * override the eval methods instead.
 */
public abstract class AbstractScriptFunction implements Operations {

    private static final Variant[] NO_VALUES = new Variant[0];

    /**
     * The argument expressions of the call this instance was made for (see ListExpression.create).
     */
    protected List args;

    /**
     * The arities this function takes as fixed-size terms. None by default, so every call goes
     * through evalArray to applyVarargs.
     */
    protected int getSupportMask() {
        return 0;
    }

    public boolean isSupported(final int arg) {
        assert arg >= 0;
        final int mask = getSupportMask();
        if (arg > 4) {
            return (mask & HIGH_MASK) != 0;
        }
        return (mask & (1 << arg)) != 0;
    }

    public Variant getNull() {
        return applyVarargs(NO_VALUES);
    }

    public Variant not(final Expression a) {
        return applyUnary(a.getValueType());
    }

    public Variant evalBinary(final Expression l, final Expression r) {
        return applyBinary(l.getValueType(), r.getValueType());
    }

    public Variant evalTernary(final Expression a, final Expression b, final Expression c) {
        return applyTernary(a.getValueType(), b.getValueType(), c.getValueType());
    }

    public Variant evalQuaternary(final Expression a, final Expression b, final Expression c, final Expression d) {
        return applyQuaternary(a.getValueType(), b.getValueType(), c.getValueType(), d.getValueType());
    }

    public Variant evalArray(final Expression[] children) {
        final Variant[] values = new Variant[children.length];
        for (int i = 0; i < children.length; i++) {
            values[i] = children[i].getValueType();
        }
        return applyVarargs(values);
    }

    /**
     * The fixed-arity forms go to applyVarargs unless a function implements them.
     */
    public Variant applyUnary(final Variant a) {
        return applyVarargs(new Variant[] {a});
    }

    public Variant applyBinary(final Variant a, final Variant b) {
        return applyVarargs(new Variant[] {a, b});
    }

    public Variant applyTernary(final Variant a, final Variant b, final Variant c) {
        return applyVarargs(new Variant[] {a, b, c});
    }

    public Variant applyQuaternary(final Variant a, final Variant b, final Variant c, final Variant d) {
        return applyVarargs(new Variant[] {a, b, c, d});
    }

    /**
     * A function that implements neither this nor the form for the given number of arguments
     * cannot be called with that many.
     */
    public Variant applyVarargs(final Variant... children) {
        throw new ExpressionException(null, "Function %s does not take %d arguments", getName(),
                Integer.valueOf(children.length));
    }

    public void setArgs(final List children) {
        this.args = children;
    }

    /**
     * True when the result depends on the arguments alone (not on the model, the current node or
     * a service), so a call with ground arguments may be replaced by its value.
     */
    public boolean isEmpty() {
        return true;
    }

    /**
     * False for the functions whose value depends on the host or the user's settings (isWin,
     * getLang, ...).
     */
    public boolean isBitwise() {
        return true;
    }

    public boolean isConst() {
        return false;
    }

    /**
     * A ground call (this function pure and every operand ground) is replaced by its value.
     */
    public Expression simplify(final Expression expression) {
        assert expression != null;
        if (expression.isGround()) {
            return new Literal(expression.getValueType());
        }
        return expression;
    }
}
