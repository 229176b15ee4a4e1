/*
 * Expression node for an operator with one operand. readWrapper reads the operator name, resolves
 * it through FunctionLibraryRegistry and reads the operand with ExpressionItem.readExpression.
 * write emits tag byte 2, the interned name and the operand. Evaluation calls target.not on the
 * operand, and equality, hashing, groundness and the trueish test combine the operator with the
 * operand.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Terms with one parameter.
 */

class WrapperTerm extends ListExpression {

    /**
     * Read a component from the input.
     */

    public static Expression readWrapper(DataInput x)
            throws IOException {

        assert ((x != null));

        final Variant name = Variant.read(x);

        assert ((name instanceof StringValue));

        final Operations operator =
                FunctionLibraryRegistry.INSTANCE.getFunction(name);

        assert ((operator != null));

        final Expression inner = ExpressionItem.readExpression(x);

        return new WrapperTerm(operator, inner);
    }

    /**
     * The argument.
     */

    private final Expression inner;

    /**
     * The null test inside the super argument must come before the assertion, since super has to
     * run first. A null inner passes false to super and then fails only the assertion.
     */
    WrapperTerm(Operations o, Expression inner) {

        /*
         * Use the super class constructor.
         */

        super(o, inner != null ? inner.constant : false);

        assert ((inner != null));

        this.inner = inner;
    }

    public boolean isSameValue(Expression x) {

        assert ((x != null));

        // A term of another class makes this cast throw. The operator is compared by identity and
        // the operand by value.
        final WrapperTerm y = (WrapperTerm) x;

        if (!(target == y.target)) {
            return false;
        }

        if (!(ObjectUtils.equals(inner, y.inner))) {
            return false;
        }

        return true;
    }

    public int computeHash() {

        int x = 0;

        // Since 0 ^ a ^ b equals a ^ b, the hash is the operator's hash XOR the operand's hash.
        x = x ^ target.hashCode();

        x = x ^ inner.hashCode();

        return x;
    }

    public Variant getValueType() {

        /*
         * Input invariants.
         */

        assert (Invariants.isEnabled());
        // These invariant calls run only with assertions enabled.
        assert (Invariants.enter());

        /*
         * Evaluate the operator for the parameter.
         */

        final Variant result = target.not(inner);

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
        // Ground only when the operator's isEmpty holds and the operand is ground.
        return target.isEmpty() && inner.isGround();
    }

    public boolean isTrueish() {
        return target.isBitwise() && inner.isTrueish();
    }

    public int size() {
        return 1;
    }

    public void appendTo(Buffer b, boolean showNull) {

        assert ((b != null));

        // Produces "name(inner)", with the operand always rendered with showNull true.
        b.append(target.getName()).append('(');
        inner.appendTo(b, true);
        b.append(')');
    }

    public void write(final DataOutput y) throws IOException {

        // Tag byte 2 tells the reader that one operand expression follows the name.
        y.writeByte(2);

        Variant.internString(target.getName()).write(y);

        inner.write(y);

    }

}
