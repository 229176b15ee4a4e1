package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A bracketed model path in a script ("[a/#b/@c]"). Its value is the node the path leads to, or
 * Variant.NULL when the path leads nowhere.
 */
class KeyedCondition extends Expression {

    final AbstractExecutable path;

    /**
     * Reads the path written by write; the tag byte 7 that write puts first is not read here.
     */
    public static Expression read(DataInput input) throws IOException {
        assert input != null;
        AbstractExecutable path = (AbstractExecutable) ExpressionItem.readExpression(input);
        return new KeyedCondition(false, path);
    }

    KeyedCondition(boolean constant, AbstractExecutable path) {
        super(constant);
        assert path != null;
        this.path = path;
    }

    /**
     * Resolves the path in the current transaction scope.
     */
    @Override
    public Variant getValueType() {
        ValueHolderRef holder = new ValueHolderRef();
        AbstractPropertyNode node = path.resolve(holder);
        return node == null ? Variant.NULL : node;
    }

    @Override
    protected boolean isSameValue(Expression other) {
        assert other instanceof KeyedCondition;
        return path.equals(((KeyedCondition) other).path);
    }

    @Override
    protected int computeHash() {
        return 7 ^ path.hashCode();
    }

    /**
     * Writes the path with its brackets.
     */
    @Override
    public void appendTo(Buffer buffer, boolean debugFormat) {
        path.appendTo(buffer, true);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // Tag 7, then the path.
        output.writeByte(7);
        path.write(output);
    }
}
