package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A node of a parsed script expression. getValueType evaluates it; appendTo prints it in script
 * form; write serializes it as an opcode byte and its operands (see ExpressionItem.readExpression).
 * Two expressions are equal when they are of the same class and isSameValue holds.
 */
abstract class Expression {

    /**
     * The expression of an omitted function argument, as in f(a,,b); it evaluates to NULL.
     */
    public static final Expression NULL_EXPRESSION = new Literal(Variant.NULL);

    /**
     * True when the value of this expression does not depend on the model or the context.
     */
    protected final boolean constant;

    protected Expression(boolean constant) {
        this.constant = constant;
    }

    /**
     * Evaluates this expression.
     */
    public abstract Variant getValueType();

    protected abstract boolean isSameValue(Expression other);

    protected abstract int computeHash();

    /**
     * Appends the script form of this expression; debugFormat asks for the bracketed form of
     * paths.
     */
    public abstract void appendTo(Buffer buffer, boolean debugFormat);

    public abstract void write(DataOutput output) throws IOException;

    public boolean isConstant() {
        return constant;
    }

    /**
     * True when the expression can be evaluated once and replaced by its value.
     */
    public boolean isGround() {
        return isConstant();
    }

    /**
     * True when the expression reads the current node or the model.
     */
    public boolean isVariable() {
        return !isConstant();
    }

    public boolean isTrueish() {
        return isConstant();
    }

    /**
     * Number of operands.
     */
    public int size() {
        return 0;
    }

    public Expression simplify() {
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return isSameValue((Expression) o);
    }

    @Override
    public final int hashCode() {
        return computeHash();
    }

    @Override
    public String toString() {
        final Buffer buffer = BufferFactory.allocateDefault();
        appendTo(buffer, true);
        return buffer.toStringAndRelease();
    }
}
