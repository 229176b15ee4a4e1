package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A floating-point value. Variant.fromDouble makes one only for values that are not whole
 * int numbers; those become IntegerValue instead.
 */
class DoubleValue extends Variant {

    public static final VariantType TYPE = new DoubleValueDecoder(41);

    protected final double value;

    public DoubleValue(final double value) {
        this.value = value;
    }

    /**
     * Orders by numeric value; a null variant sorts before every number.
     */
    public int compareValue(final Variant other) {
        assert other != null;
        if (other.isNull()) {
            return 1;
        }
        return Double.compare(value, other.asDouble());
    }

    @Override
    public boolean sameAs(final Variant other) {
        assert other != null;
        if (other.isNull()) {
            return false;
        }
        return other.asDouble() == value;
    }

    @Override
    public VariantType getType() {
        return TYPE;
    }

    @Override
    public int hashCode() {
        final long bits = Double.doubleToLongBits(value);
        return (int) (bits ^ (bits >>> 32));
    }

    @Override
    public boolean isEmpty() {
        return value == 0;
    }

    @Override
    public boolean isPrimitive() {
        return false;
    }

    @Override
    public boolean isNumber() {
        return true;
    }

    @Override
    public boolean isSerializable() {
        return true;
    }

    @Override
    public boolean asBoolean() {
        return value != 0;
    }

    @Override
    public double asDouble() {
        return value;
    }

    @Override
    public int asInt() {
        return (int) value;
    }

    @Override
    public long asLong() {
        return (long) value;
    }

    @Override
    public Object toObject() {
        return Double.valueOf(value);
    }

    @Override
    public String asString() {
        return Double.toString(value);
    }

    @Override
    protected void writeData(final DataOutput output) throws IOException {
        assert output != null;
        output.writeDouble(value);
    }

    @Override
    public int compareTo(final Object obj) {
        return compareValue((Variant) obj);
    }
}
