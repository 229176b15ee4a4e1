/*
 * Expression node for an operator with three operands. readTriple reads the operator name,
 * resolves it through FunctionLibraryRegistry and reads the three operands in order with
 * ExpressionItem.readExpression. write mirrors this with tag byte 4, the interned name and the
 * operands in the same order. Equality, hashing, groundness and the trueish test combine the
 * operator with all three operands, and evaluation delegates to target.evalTernary.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

/**
 * Terms with three parameters.
 */

class TripleTerm extends ListExpression {

    /**
     * Read a triple from the input.
     */

    public static Expression readTriple(DataInput x)
            throws IOException {

        assert ((x != null));

        final Variant name = Variant.read(x);

        assert ((name instanceof StringValue));

        final Operations operator =
                FunctionLibraryRegistry.INSTANCE.getFunction(name);

        assert ((operator != null));

        // Operands are read first, second, third, which matches the order write emits them; any
        // change on one side must be made on the other.
        final Expression first = ExpressionItem.readExpression(x);

        final Expression second = ExpressionItem.readExpression(x);

        final Expression third = ExpressionItem.readExpression(x);

        return new TripleTerm(operator, first, second, third);
    }

    /**
     * The first component.
     */

    private final Expression first;

    /**
     * The second component.
     */

    private final Expression second;

    /**
     * The third component.
     */

    private final Expression third;

    TripleTerm(Operations o, Expression first, Expression second,
            Expression third) {

        /*
         * Use the super class constructor.
         */

        super(o, allReady(first, second, third));

        this.first = first;
        this.second = second;
        this.third = third;
    }

    TripleTerm(Operations o, List terms) {

        /*
         * Construct it.
         */

        super(o, allReadyIterable(terms));

        // The list form needs exactly three items. The check follows super because a Java
        // constructor must call super first.
        assert ((terms.size() == 3));

        this.first = (Expression) terms.get(0);
        this.second = (Expression) terms.get(1);
        this.third = (Expression) terms.get(2);
    }

    public boolean isSameValue(Expression x) {

        assert ((x != null));

        // A term of another class makes this cast throw. The operator is compared by identity and
        // each operand by value through ObjectUtils.equals, stopping at the first mismatch.
        final TripleTerm y = (TripleTerm) x;

        if (!(target == y.target)) {
            return false;
        }

        if (!(ObjectUtils.equals(first, y.first))) {
            return false;
        }

        if (!(ObjectUtils.equals(second, y.second))) {
            return false;

        }

        if (!(ObjectUtils.equals(third, y.third))) {
            return false;

        }

        return true;
    }

    public int computeHash() {

        int x = 0;

        // Four hashes are combined with XOR. For example, if first and second both hash to h they
        // cancel, leaving the operator's hash XOR third's hash, so such terms collide more often
        // but equal terms still hash equally.
        x = x ^ target.hashCode();

        x = x ^ first.hashCode();

        x = x ^ second.hashCode();

        x = x ^ third.hashCode();

        return x;
    }

    public Variant getValueType() {

        /*
         * Input invariants.
         */

        assert (Invariants.isEnabled());
        // The invariant enter and leave calls run only when assertions are enabled, because they
        // sit inside assert statements.
        assert (Invariants.enter());

        /*
         * Evaluate the operator for the three parameters.
         */

        final Variant result = target.evalTernary(first, second, third);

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
        // Ground only when the operator's isEmpty holds and all three operands are ground;
        // evaluation stops at the first false.
        return target.isEmpty() && first.isGround() && second.isGround()
                && third.isGround();
    }

    public boolean isTrueish() {
        return target.isBitwise() && first.isTrueish() && second.isTrueish()
                && third.isTrueish();
    }

    public int size() {
        return 3;
    }

    public void appendTo(Buffer b, boolean showNull) {

        assert ((b != null));

        // Produces "name(first,second,third)". Each operand is always rendered with showNull true.
        b.append(target.getName()).append('(');
        first.appendTo(b, true);
        b.append(',');
        second.appendTo(b, true);
        b.append(',');
        third.appendTo(b, true);
        b.append(')');
    }

    public void write(final DataOutput y) throws IOException {

        // Tag byte 4 tells the reader that three operand expressions follow the name.
        y.writeByte(4);

        Variant.internString(target.getName()).write(y);

        first.write(y);
        second.write(y);
        third.write(y);

    }

}
