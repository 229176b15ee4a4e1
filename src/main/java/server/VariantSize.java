package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A value holding two ints, such as a width and a height.
 */
public class VariantSize extends AbstractValue {

    public static final VariantType SERIALIZER_TYPE = new IntPairReader(50);

    public final int first;
    public final int second;

    public VariantSize(int first, int second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Equal to another non-null VariantSize with the same two ints.
     */
    @Override
    public boolean sameAs(Variant o) {
        assert (o != null);
        if (this == o) {
            return true;
        }
        if (o.isNull() || !(o instanceof VariantSize)) {
            return false;
        }
        VariantSize other = (VariantSize) o;
        return other.first == first && other.second == second;
    }

    @Override
    public VariantType getType() {
        return SERIALIZER_TYPE;
    }

    @Override
    public int hashCode() {
        return first * 31 + second;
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
    public String asString() {
        return "Size(" + first + ',' + second + ')';
    }

    /**
     * Eight bytes, first then second, as IntPairReader reads them.
     */
    @Override
    protected void writeData(DataOutput out) throws IOException {
        out.writeInt(first);
        out.writeInt(second);
    }
}
