/*
 * Represents an operation applied to an array of argument expressions, built from a Collection or
 * an array or read back from a DataInput. Instances can be compared and hashed, evaluated through
 * the operation's evalArray, printed as name(args), and written in a binary form. readExpression
 * reads that binary form back, starting after the opcode byte.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collection;

class CompoundExpression extends ListExpression {

    private static final Expression[] EMPTY = new Expression[0];


    /**
     * Reads what write produces after its leading opcode byte 6: the interned operation name, an
     * int count, then that many expressions in order.
     */
    public static Expression readExpression(final DataInput input) throws IOException {
        assert input != null;
        final Variant b = Variant.read(input);
        assert b instanceof StringValue;
        final Operations f = FunctionLibraryRegistry.INSTANCE.getFunction(b);
        assert f != null;
        final int N = input.readInt();
        final Expression[] e = new Expression[N];
        for (int i = 0; i < N; i++) {
            e[i] = ExpressionItem.readExpression(input);
        }
        return new CompoundExpression(f, e);
    }
    private final Operations type;
    private final Expression[] args;

    CompoundExpression(final Operations type, final Collection args) {
        super(type, allReadyIterable(args));
        this.type = type;
        // A null collection becomes the shared empty array; otherwise toArray(EMPTY) returns an
        // array sized to the collection.
        this.args = args == null ? EMPTY : (Expression[]) args.toArray(EMPTY);
    }

    CompoundExpression(final Operations type, final Expression[] args) {
        super(type, allReady(args));
        this.type = type;
        this.args = args;
    }


    @Override
    public boolean isSameValue(final Expression that) {
        assert that != null;
        // that must be a CompoundExpression or the cast throws; operations compare by identity and
        // args pairwise with ObjectUtils.equals.
        final CompoundExpression other = (CompoundExpression) that;
        if (type != other.type)
            return false;
        if (args.length != other.args.length)
            return false;
        for (int i = 0; i < args.length; i++) {
            if (!ObjectUtils.equals(args[i], other.args[i]))
                return false;
        }
        return true;
    }

    @Override
    public int computeHash() {
        // XOR ignores argument order, so f(a,b) and f(b,a) share a hash while isSameValue tells
        // them apart.
        int result = type.hashCode();
        for (Expression e : args) {
            result ^= e.hashCode();
        }
        return result;
    }

    @Override
    public Variant getValueType() {
        assert Asserts.beforeEvaluation();
        assert Asserts.duringEvaluation();
        final Variant result = type.evalArray(args);
        assert result != null;
        assert Asserts.afterEvaluation();
        return result;
    }

    @Override
    public boolean isGround() {
        // With an empty args array the result rests on the operation check alone, as it does in
        // isTrueish.
        if (!type.isEmpty())
            return false;
        for (Expression e : args) {
            if (!e.isGround())
                return false;
        }
        return true;
    }

    @Override
    public boolean isTrueish() {
        if (!type.isBitwise())
            return false;
        for (Expression e : args) {
            if (!e.isTrueish())
                return false;
        }
        return true;
    }

    public int size() {
        return args == null ? 0 : args.length;
    }


    @Override
    public void appendTo(final Buffer out, boolean lpar) {
        assert out != null;
        // Output looks like f(x,y): the name, then the args separated by commas with no spaces.
        out.append(type.getName()).append('(');
        boolean first = true;
        for (Expression e : args) {
            if (first) {
                first = false;
            } else {
                out.append(',');
            }
            e.appendTo(out, true);
        }
        out.append(')');
    }


    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(6); // COMPOUND OPCODE
        Variant.internString(type.getName()).write(output);
        output.writeInt(args.length);
        for (int i = 0; i < args.length; i++) {
            args[i].write(output);
        }
    }
}
