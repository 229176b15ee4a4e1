package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A value that holds a script expression, so that expressions can be stored in the data tree
 * and in its files. It also reads serialized expressions back (readExpression).
 */
class ExpressionItem extends Variant {

    public static final VariantType TYPE = new VariantType(134) {
        @Override
        protected Variant readValue(DataInput in, byte flags) throws IOException {
            return new ExpressionItem(readExpression(in));
        }
    };

    private final Expression expression;

    public ExpressionItem(final Expression expression) {
        assert expression != null;
        this.expression = expression;
    }

    public Expression getExpression() {
        return expression;
    }

    /**
     * Reads one expression written by Expression.write: an opcode byte, then the operands.
     */
    public static Expression readExpression(final DataInput in) throws IOException {
        final int opcode = in.readByte();
        switch (opcode) {
            case 0: return Literal.read(in);
            case 1: return NullaryTerm.readNullary(in);
            case 2: return WrapperTerm.readWrapper(in);
            case 3: return PairTerm.readPair(in);
            case 4: return TripleTerm.readTriple(in);
            case 6: return CompoundExpression.readExpression(in);
            case 8: return NullType.read(in);
            case 9: return TypedReference.read(in);
            case 10: return NullValue.INSTANCE;
            default:
                throw new IOException("unknown expression opcode " + opcode);
        }
    }

    @Override
    public boolean sameAs(final Variant other) {
        assert other != null;
        return other instanceof ExpressionItem && expression.equals(((ExpressionItem) other).expression);
    }

    @Override
    public VariantType getType() {
        return TYPE;
    }

    @Override
    public int hashCode() {
        return expression.hashCode();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public boolean isSerializable() {
        return true;
    }

    @Override
    public boolean asBoolean() {
        return false;
    }

    @Override
    public double asDouble() {
        return 0;
    }

    @Override
    public int asInt() {
        return 0;
    }

    @Override
    public long asLong() {
        return 0;
    }

    @Override
    public Object toObject() {
        return expression;
    }

    /**
     * The script form of the expression.
     */
    @Override
    public String asString() {
        return expression.toString();
    }

    @Override
    protected void writeData(final DataOutput output) throws IOException {
        expression.write(output);
    }

    /**
     * Orders by script form; anything that is not an expression sorts first.
     */
    @Override
    public int compareTo(final Object o) {
        if (!(o instanceof ExpressionItem)) {
            return 1;
        }
        return asString().compareTo(((ExpressionItem) o).asString());
    }
}
