package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.List;

/**
 * Terms with four parameters.
 */
class CompositeFunction extends ListExpression {

    /**
     * Reads a four-operand term; the type byte 5 that write puts first is not read here.
     */
    public static Expression readQuadruple(DataInput x) throws IOException {
        assert x != null;
        final Variant name = Variant.read(x);
        assert name instanceof StringValue;
        final Operations operator = FunctionLibraryRegistry.INSTANCE.getFunction(name);
        assert operator != null;
        final Expression first = ExpressionItem.readExpression(x);
        final Expression second = ExpressionItem.readExpression(x);
        final Expression third = ExpressionItem.readExpression(x);
        final Expression fourth = ExpressionItem.readExpression(x);
        return new CompositeFunction(operator, first, second, third, fourth);
    }

    private final Expression first;

    private final Expression second;

    private final Expression third;

    private final Expression fourth;

    CompositeFunction(Operations o, Expression first, Expression second, Expression third,
            Expression fourth) {
        super(o, allReady(first, second, third, fourth));
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * The list must hold exactly four Expressions, taken in index order.
     */
    CompositeFunction(Operations o, List terms) {
        super(o, allReadyIterable(terms));
        assert terms.size() == 4;
        this.first = (Expression) terms.get(0);
        this.second = (Expression) terms.get(1);
        this.third = (Expression) terms.get(2);
        this.fourth = (Expression) terms.get(3);
    }

    public boolean isSameValue(Expression x) {
        assert x != null;
        final CompositeFunction y = (CompositeFunction) x;
        return target == y.target && ObjectUtils.equals(first, y.first)
                && ObjectUtils.equals(second, y.second) && ObjectUtils.equals(third, y.third)
                && ObjectUtils.equals(fourth, y.fourth);
    }

    public int computeHash() {
        return target.hashCode() ^ first.hashCode() ^ second.hashCode() ^ third.hashCode()
                ^ fourth.hashCode();
    }

    /**
     * evalQuaternary receives the operand expressions themselves.
     */
    public Variant getValueType() {
        final Variant result = target.evalQuaternary(first, second, third, fourth);
        assert result != null;
        return result;
    }

    public boolean isGround() {
        return target.isEmpty() && first.isGround() && second.isGround() && third.isGround()
                && fourth.isGround();
    }

    public boolean isTrueish() {
        return target.isBitwise() && first.isTrueish() && second.isTrueish()
                && third.isTrueish() && fourth.isTrueish();
    }

    public int size() {
        return 4;
    }

    /**
     * The output form is name(first,second,third,fourth).
     */
    public void appendTo(Buffer b, boolean showNull) {
        assert b != null;
        b.append(target.getName()).append('(');
        first.appendTo(b, true);
        b.append(',');
        second.appendTo(b, true);
        b.append(',');
        third.appendTo(b, true);
        b.append(',');
        fourth.appendTo(b, true);
        b.append(')');
    }

    public void write(final DataOutput y) throws IOException {
        // Type byte 5 marks a four-operand term.
        y.writeByte(5);
        Variant.internString(target.getName()).write(y);
        first.write(y);
        second.write(y);
        third.write(y);
        fourth.write(y);
    }
}
