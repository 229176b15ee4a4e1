/*
 * Suppresses repeats of the same string within a two-second window, while letting a changed value
 * through immediately.
 */
package server;

public class ThrottledValue {

    private final static long MIN_INTERVAL = 2000;

    private long lastTime = 0L;

    private String lastValue;

    public boolean shouldSend(final String value) {
        // An equal value passes only after MIN_INTERVAL since the last send. For example, "a" sent
        // at 0 ms, again at 1500 ms (blocked), then at 2100 ms (sent, resetting the timer).
        if (ParseUtil.equals(lastValue, value)) {
            final long current = VersionStamp.getTime();
            if (current - lastTime < MIN_INTERVAL) {
                return false;
            }
            lastTime = current;
            return true;
        }
        // A new value always passes and restarts the timer.
        lastValue = value;
        lastTime = VersionStamp.getTime();
        return true;
    }

}
