package server;

import java.io.DataOutput;
import java.io.IOException;

class PlainIntegerValue extends Variant {

    protected final int value;

    public static final VariantType TYPE = new IntValueReader(43);

    public PlainIntegerValue(final int value) {
        this.value = value;
    }

    public int compareValue(final Variant another) {
        assert another != null;
        if (another.isNull() && isNull()) {
            return 0;
        }
        if (isNull()) {
            return -1;
        }
        if (another.isNull()) {
            return 1;
        }
        final long t = (value - another.asLong());
        return t < 0 ? -1 : t == 0 ? 0 : 1;
    }

    public boolean sameAs(final Variant another) {
        assert another != null;
        if (another.isNull()) {
            return false;
        }
        if (!another.isNumber()) {
            return false;
        }
        return another.asDouble() == value;
    }

    public VariantType getType() {
        return TYPE;
    }

    public int hashCode() {
        return value;
    }

    public boolean isEmpty() {
        return value == 0;
    }

    public boolean isPrimitive() {
        return false;
    }

    public boolean isNumber() {
        return true;
    }

    public boolean isSerializable() {
        return true;
    }

    public boolean asBoolean() {
        return value != 0;
    }

    public double asDouble() {
        return value;
    }

    public int asInt() {
        return value;
    }

    public int orElse(final int defaultValue) {
        return (value == 0) ? defaultValue : value;
    }

    public Variant self() {
        return this;
    }

    public long asLong() {
        return value;
    }

    public Object toObject() {
        return new Integer(value);
    }

    public String asString() {
        return StringUtils.toString(value);
    }

    protected void writeData(final DataOutput out) throws IOException {
        assert out != null;
        out.writeInt(value);
    }

    public int compareTo(final Object compareTo) {
        return compareValue((Variant) compareTo);
    }

}
