/*
 * An inclusive range of versions with a shared instance for the range from ZERO to WILDCARD.
 */
package server;

/**
 * Version range.
 */
public class ValueRange {

    public static final ValueRange UNBOUNDED = new ValueRange(Version.ZERO, Version.WILDCARD);

    public final Version min;

    public final Version max;

    private ValueRange(Version min, Version max) {
        assert (min != null);
        assert (max != null);
        this.min = min;
        this.max = max;
    }

    /**
     * Both ends are inclusive: the version may equal min or max.
     */
    public boolean contains(Version version) {
        assert (version != null);
        return (min.compareVersion(version) <= 0) && (version.compareVersion(max) <= 0);
    }

    /**
     * Returns the shared UNBOUNDED instance whenever the bounds equal ZERO and WILDCARD, and a new
     * range otherwise.
     */
    public static ValueRange of(Version min, Version max) {
        assert (min != null);
        assert (max != null);
        if (UNBOUNDED.matches(min, max)) {
            return UNBOUNDED;
        }
        return new ValueRange(min, max);
    }

    private boolean matches(Version min, Version max) {
        assert (min != null);
        assert (max != null);
        return this.min.equals(min) && this.max.equals(max);
    }

    @Override
    public String toString() {
        return min.toString() + " - " + max.toString();
    }

}
