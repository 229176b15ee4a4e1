/*
 * Holds option bits in options, a version string and a static default server name, plus flag and
 * level constants; isOptionOneSet tests the lowest option bit.
 */
package server;

/**
 * Shared settings fields and option flags.
 */
@SuppressWarnings({
        "UnusedDeclaration"
})
public class Settings extends KeylessObject {
    static final byte FLAG_SECOND = 2;
    static final byte FLAG_FOURTH = 4;
    static final byte FLAG_THIRD = 3;
    static final byte FLAG_FIRST = 1;
    static final byte FLAG_NONE = 0;
    static final byte FLAG_SIXTH = 6;
    static final byte FLAG_FIFTH = 5;
    static final byte FLAG_SEVENTH = 7;

    static final int LEVEL_HIGH = 2;

    static final int LEVEL_MEDIUM = LEVEL_HIGH;

    static final int LEVEL_LOW = 1;

    /**
     * bit flag options; the lowest bit is tested by {@link #isOptionOneSet()}
     */
    protected int options = 0;

    protected String version;

    public Settings() {
    }

    public static String defaultServerName;

    static final int SIGNATURE_VALUE = -855585281;

    final boolean isOptionOneSet() {
        // Masks everything but bit 0: options 5 gives 1 and returns true, options 4 gives 0 and
        // returns false.
        return (options & 1) == 1;
    }

}
