/*
 * Builds an address string from a key, an optional '/' separator, an optional marker character and
 * a number, with three public entry points differing only in the marker. Every call reuses one
 * static buffer, reset before each build.
 */
package server;

public class AddressFormatter {

    private static final char DEFAULT_TYPE = 'N';
    /**
     * Shared across all calls; format reinitializes it each time, so its contents only last until
     * the next call.
     */
    private static final Buffer buffer = BufferFactory.allocateDefault();

    public static String formatDefault(final short type, final String key, final String number) {
        return format(type, key, DEFAULT_TYPE, number);
    }

    public static String formatAtSign(final short type, final String key, final String number) {
        return format(type, key, '@', number);
    }

    public static String formatHash(final short type, final String key, final String number) {
        return format(type, key, '#', number);
    }

    private static String format(final short type, final String key, final char letter, final String number) {
        assert AppState.isEnabled();
        buffer.initialize(256);
        buffer.appendString(key);
        if (type != 0) {
            buffer.append('/');
        }
        // The default marker 'N' is never written, so formatDefault output carries no marker
        // character.
        if (letter != DEFAULT_TYPE) {
            buffer.append(letter);
        }
        buffer.appendString(number);
        return buffer.toString();
    }
}
