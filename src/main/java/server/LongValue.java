/*
 * Variant holding one long, with numeric, boolean and string views of it. It orders itself against
 * other variants and writes the value as eight bytes to a DataOutput. compareTo casts its argument
 * to Variant and delegates to compareLongs.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;

class LongValue extends Variant {

    public static final VariantType TYPE = new LongValueReader(45);

    protected final long value;

    public LongValue(long x) {
        this.value = x;
    }

    /**
     * Null sorts first: both null gives 0, only this null gives -1, only the other null gives 1.
     * Otherwise Long.compare is reduced to -1, 0 or 1; for example, 3 against 7 gives -1.
     */
    public int compareLongs(Variant other) {
        assert other != null;

        if (other.isNull() && isNull())
            return 0;
        else if (isNull())
            return -1;
        else if (other.isNull())
            return 1;

        final long result = Long.compare(value, other.asLong());

        if (result == 0)
            return 0;

        return result < 0 ? -1 : 1;
    }

    @Override
    public boolean sameAs(Variant other) {
        assert other != null;
        if (other.isNull())
            return false;
        return other.asLong() == value;
    }

    @Override
    public VariantType getType() {
        return TYPE;
    }

    @Override
    public int hashCode() {
        // Truncates to the low 32 bits, so 1 and 2^32+1 both hash to 1.
        return (int) value;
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
        return value;
    }

    @Override
    public Object toObject() {
        return value;
    }

    @Override
    public String asString() {
        return Long.toString(value);
    }

    @Override
    protected void writeData(DataOutput output) throws IOException {
        assert output != null;

        output.writeLong(value);
    }

    @Override
    public int compareTo(Object obj) {
        return compareLongs((Variant) obj);
    }
}
