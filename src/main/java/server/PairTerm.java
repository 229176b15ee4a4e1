/*
 * Expression node for a binary operator with a left and a right operand. readPair reads the
 * operator name, resolves it through FunctionLibraryRegistry, then reads both operands recursively
 * with ExpressionItem.readExpression. write mirrors this with tag byte 3, the interned name, then
 * left and right. Equality, hashing, groundness and the trueish test all combine the operator with
 * both operands, and evaluation delegates to target.evalBinary.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

/**
 * Binary terms.
 */

class PairTerm extends ListExpression {

    /**
     * Read a pair of terms from the input.
     */

    public static Expression readPair(DataInput x)
            throws IOException {

        assert ((x != null));

        final Variant name = Variant.read(x);

        assert ((name instanceof StringValue));

        final Operations operator =
                FunctionLibraryRegistry.INSTANCE.getFunction(name);

        assert ((operator != null));

        // Operands are read left first, then right, which matches the order write emits them;
        // swapping either side would exchange the operands.
        final Expression left = ExpressionItem.readExpression(x);

        final Expression right = ExpressionItem.readExpression(x);

        return new PairTerm(operator, left, right);
    }

    /**
     * The left component.
     */

    private final Expression left;

    /**
     * The right component.
     */

    private final Expression right;

    PairTerm(Operations o, Expression left, Expression right) {

        /*
         * Use the super class constructor.
         */

        super(o, allReady(left, right));

        this.left = left;
        this.right = right;
    }

    PairTerm(Operations o, List terms) {

        /*
         * Construct it.
         */

        super(o, allReadyIterable(terms));

        // The list form needs exactly two items. The size check comes after super because a Java
        // constructor must call super first.
        assert ((terms.size() == 2));

        this.left = (Expression) terms.get(0);
        this.right = (Expression) terms.get(1);
    }

    public boolean isSameValue(Expression x) {

        assert ((x != null));

        final PairTerm y = (PairTerm) x;

        if (!(target == y.target)) {
            return false;
        }

        // The operator is compared by identity, but each operand is compared by value through
        // ObjectUtils.equals.
        if (!(ObjectUtils.equals(left, y.left))) {
            return false;
        }

        if (!(ObjectUtils.equals(right, y.right))) {
            return false;

        }

        return true;
    }

    public int computeHash() {

        int x = 0;

        // Hashes are combined with XOR. For example, if left and right both hash to h, they cancel
        // and the result is just the operator's hash, so equal-hash operand pairs collide.
        x = x ^ target.hashCode();

        x = x ^ left.hashCode();

        x = x ^ right.hashCode();

        return x;
    }

    public Variant getValueType() {

        /*
         * Input invariants.
         */

        assert (Invariants.isEnabled());
        assert (Invariants.enter());

        /*
         * Evaluate the operator for the two parameters.
         */

        final Variant result = target.evalBinary(left, right);

        /*
         * Check the result;
         */

        assert ((result != null));

        /*
         * Output invariants.
         */

        assert (Invariants.leave());

        return result;
    }

    public boolean isGround() {
        // Ground only when the operator's isEmpty holds and both operands are ground; evaluation
        // stops at the first false.
        return target.isEmpty() && left.isGround() && right.isGround();
    }

    public boolean isTrueish() {
        return target.isBitwise() && left.isTrueish() && right.isTrueish();
    }

    public int size() {
        return 2;
    }

    public void appendTo(Buffer b, boolean showNull) {

        assert ((b != null));

        // Produces "name(left,right)". Operands are always rendered with showNull true, whatever
        // flag the caller passed.
        b.append(target.getName()).append('(');
        left.appendTo(b, true);
        b.append(',');
        right.appendTo(b, true);
        b.append(')');
    }

    public void write(final DataOutput y) throws IOException {

        // Tag byte 3 tells the reader that two operand expressions follow the name.
        y.writeByte(3);

        Variant.internString(target.getName()).write(y);

        left.write(y);
        right.write(y);

    }

}
