/*
 * Null variant. It matches only other nulls, reports itself empty, primitive and serializable,
 * converts to false, zero or a Java null, and writes no payload bytes.
 */
package server;

import java.io.DataOutput;

/**
 * Null values.
 */

class NullTerm extends Variant {

    /**
     * The type of the null value.
     */

    public static final VariantType TYPE =
            new TypeReader(46);

    /**
     * Returns 0 when v is also null and 1 otherwise. v itself must not be a Java null, which is
     * asserted.
     */
    public int rank(Variant v) {

        assert ((v != null));

        if (v.isNull()) {
            return 0;
        }

        return 1;
    }

    public boolean sameAs(Variant y) {
        assert ((y != null));

        return y.isNull();
    }

    public VariantType getType() {
        return TYPE;
    }

    public Variant getProperty(Variant x) {

        // Any property lookup on null yields NULL again, so chained lookups stay null.
        return NULL;
    }

    /**
     * All null values share one hash code.
     */

    public int hashCode() {
        // A constant hash agrees with sameAs, because every null matches every other null.
        return 1;
    }

    public boolean isEmpty() {
        return true;
    }

    public boolean isPrimitive() {
        return true;
    }

    public boolean isNull() {
        return true;
    }

    public boolean isSerializable() {
        return true;
    }

    public String toString() {
        return "null";
    }

    public boolean asBoolean() {
        return false;
    }

    public double asDouble() {
        return 0;
    }

    public int asInt() {
        return 0;
    }

    public long asLong() {
        return 0;
    }

    public Object toObject() {
        return null;
    }

    public String asString() {
        return null;
    }

    protected void writeData(DataOutput y) {
    }

    /**
     * Example: compared against a non-null variant this returns 1, so the null orders after it;
     * against another null it returns 0.
     */
    public int compareTo(Object o) {
        return rank((Variant) o);
    }
}
