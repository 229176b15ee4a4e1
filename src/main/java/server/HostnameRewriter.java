package server;

import java.net.IDN;

/**
 * The two spellings of an internationalised domain name: the Unicode form ("I" host) and the
 * ASCII form with xn-- labels ("X" host) that DNS itself uses. A plain ASCII name is the same in
 * both forms.
 */
final class HostnameRewriter {

    private HostnameRewriter() {
    }

    /**
     * The Unicode form of the host, or null when the name is not a valid domain name.
     */
    static String toIHost(String host) {
        if (host == null) {
            return null;
        }
        try {
            return IDN.toUnicode(host, IDN.ALLOW_UNASSIGNED);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The ASCII (xn--) form of the host, or null when the name cannot be converted.
     */
    static String toXHost(String host) {
        if (host == null) {
            return null;
        }
        try {
            return IDN.toASCII(host, IDN.ALLOW_UNASSIGNED);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
