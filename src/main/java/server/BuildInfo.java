/*
 * Works out the release name NAME once, at class load, from the VERSION constant.
 */
package server;

public class BuildInfo {

    public static final String NAME;

    public static final String BUILD_ID = "build_20090417_1937_003012";

    public static final String VERSION = "M1.1";
    static {
        NAME = computeName();
    }

    /**
     * The "HUD_3_0_" prefix is stripped, "HEAD" and any unmatched value become "ALPHA", and values
     * starting with "GA" or "M1" are kept; with VERSION "M1.1" the fourth test matches and NAME is
     * "M1.1".
     */
    private static String computeName() {
        if (VERSION.startsWith("HUD_3_0_"))
            return VERSION.substring("HUD_3_0_".length());
        
        if (VERSION.equals("HEAD"))
            return "ALPHA";
        
        if (VERSION.startsWith("GA"))
            return VERSION;
        
        if (VERSION.startsWith("M1.1") ||
            VERSION.startsWith("M1"))
            return VERSION;
        
        return "ALPHA";
    }
}
