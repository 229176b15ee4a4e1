/*
 * Holds int limits; the first two are 2^29 − 1 = 536870911 and 2^30 − 1 = 1073741823.
 */
package server;

public class IntLimits {
    public static final int MAX_BITS29 = (1 << 29) - 1;
    public static final int NORMAL = (1 << 30) - 1;
    public static final int HIGH_PRIORITY = 1610612733;

}
