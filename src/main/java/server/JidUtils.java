package server;

/**
 * Checks on address values.
 */
public final class JidUtils {

    private JidUtils() {
    }

    /**
     * True for a missing address and for one with no content.
     */
    public static boolean isNullOrEmpty(Variant jid) {
        return jid == null || jid.isEmpty();
    }
}
