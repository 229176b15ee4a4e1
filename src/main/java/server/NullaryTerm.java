/*
 * Expression node for an operator applied to no arguments. readNullary reads a string operator
 * name, resolves it through FunctionLibraryRegistry and wraps the result. write emits tag byte 1
 * and then the interned name, which is the layout readNullary consumes after its tag. Evaluation
 * asks the operator for getNull, and the text form is "name()".
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * Constants are operators that take nothing.
 */

class NullaryTerm extends ListExpression {

    /**
     * Read a constant from the input.
     */

    public static Expression readNullary(DataInput x)
            throws IOException {

        assert ((x != null));

        // The input must start with a StringValue naming the operator; a wrong type or unknown
        // name is caught only by the assertions, and only when assertions are enabled.
        final Variant name = Variant.read(x);

        assert ((name instanceof StringValue));

        final Operations operator =
                FunctionLibraryRegistry.INSTANCE.getFunction(name);

        assert ((operator != null));

        return new NullaryTerm(operator);
    }

    NullaryTerm(Operations o) {

        /*
         * Use the super class constructor.
         */

        super(o, true);
    }

    public boolean isSameValue(Expression x) {

        assert ((x != null));

        // A term of another class makes this cast throw ClassCastException. Operators are compared
        // by identity.
        final NullaryTerm y = (NullaryTerm) x;

        if (!(target == y.target)) {
            return false;
        }

        return true;
    }

    public int computeHash() {

        // Since 0 ^ h equals h, the hash is simply the operator's hash.
        int x = 0;

        x = x ^ target.hashCode();

        return x;
    }

    public Variant getValueType() {

        /*
         * Input invariants.
         */

        assert (Invariants.isEnabled());
        // Invariants.enter and leave sit inside assert statements, so they run only with
        // assertions enabled.
        assert (Invariants.enter());

        /*
         * Evaluate the operator.
         */

        final Variant result = target.getNull();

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
        return target.isEmpty();
    }

    public boolean isTrueish() {
        return target.isBitwise();
    }

    public int size() {
        return 0;
    }

    public void appendTo(Buffer b, boolean showNull) {

        assert ((b != null));

        // There are no arguments, so the parentheses are always empty, for example "now()" for an
        // operator named now.
        b.append(target.getName()).append('(').append(')');
    }

    public void write(final DataOutput y) throws IOException {

        // Tag byte 1 marks a nullary term; wrapper terms write 2, pair terms 3 and triple terms 4.
        y.writeByte(1);

        Variant.internString(target.getName()).write(y);

    }

}
