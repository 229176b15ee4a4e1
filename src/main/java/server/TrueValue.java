/*
 * Variant for the boolean value true. It compares equal to any variant whose asBoolean is true and
 * lower than null or false ones. It counts as the same only as another true boolean variant, and
 * it converts to Boolean.TRUE and the string "true".
 */
package server;

class TrueValue extends AbstractBooleanVariant {
    public int compareValue(Variant toMatch) {
        assert toMatch != null;
        // Example: against a null variant or a false one the result is -1, and against any variant
        // whose asBoolean is true it is 0; the method never returns 1.
        if (toMatch.isNull()) {
            return -1; // less or none; greater not null
        }
        return toMatch.asBoolean() ? 0 : -1;
    }

    public boolean sameAs(Variant toMatch) {
        assert toMatch != null;
        if (toMatch.isNull())
            return false;
        // A variant that is not a boolean variant is never the same, even if its asBoolean is
        // true.
        if (!(toMatch instanceof AbstractBooleanVariant)) {
            // possibility: throw
            return false;
        }
        return toMatch.asBoolean();
    }

    public int hashCode() {
        return 1;
    }

    public boolean isEmpty() {
        return false;
    }

    public boolean asBoolean() {
        return true;
    }

    public double asDouble() {
        return 0;
    }

    public int asInt() {
        return 0;
    }

    public long asLong() {
        return 0L;
    }

    public Object toObject() {
        return Boolean.TRUE;
    }

    public String asString() {
        return "true";
    }

    // Implements java.lang.Comparable interface
    //
    public int compareTo(Object o) {
        // A non-Variant argument makes the cast throw ClassCastException.
        return compareValue((Variant) o);
    }
}
