package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Singleton constant expression for the root path: it resolves to RootElement.INSTANCE, prints as
 * "/" (or "[/]" when bracketed) and serializes as the single byte 10.
 */
class NullValue extends AbstractExecutable {
    public static final NullValue INSTANCE = new NullValue();

    private NullValue() {
        super(true);
    }

    @Override
    protected boolean isSameValue(Expression expression) {
        assert expression != null;

        assert expression instanceof NullValue;

        // With one instance, identity is equality; the asserts require callers to pass only
        // NullValue expressions.
        return this == expression;
    }

    @Override
    protected int computeHash() {
        // A constant hash fits because every equal value is the same object.
        return 1;
    }

    @Override
    public Variant getValueType() {
        return RootElement.INSTANCE;
    }

    @Override
    public boolean isConstant() {
        return true;
    }

    @Override
    public AbstractPropertyNode resolve(ValueHolderRef holder) {
        assert holder != null;

        RootElement root = RootElement.INSTANCE;
        // Stores the root in the holder as well as returning it, so callers can read either.
        holder.value = root;
        return root;
    }

    @Override
    public void appendTo(Buffer v, boolean bracketed) {
        assert v != null;

        if(bracketed) {
            v.append('[');
        }

        v.append('/');
        if(bracketed) {
            v.append(']');
        }

    }

    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(10);
    }
}
