package server;

/**
 * Process-wide state of the platform layer: when the process started and whether the platform
 * state has been initialized. The platform keystore resource (.SecretKeystore) is looked up next
 * to this class.
 */
public final class AppState
{
    /** Wall-clock time at which this class was loaded, taken as the start of the process. */
    public static final long startTime = System.currentTimeMillis();

    private static final long startNanos = System.nanoTime();

    private static volatile boolean initialized;

    private AppState()
    {
    }

    /**
     * Initializes the platform state once; later calls return at once.
     */
    public static synchronized void ensureInitialized()
    {
        if(!initialized)
        {
            initialized = true;
        }
    }

    /**
     * True once the platform state has been initialized.
     */
    public static boolean isEnabled()
    {
        return initialized;
    }

    /**
     * Same as isEnabled; the property tree asserts it on every access.
     */
    public static boolean enabled()
    {
        return isEnabled();
    }

    /**
     * Milliseconds since the start of the process, from the monotonic clock.
     */
    public static long uptime()
    {
        return (System.nanoTime() - startNanos) / 1000000L;
    }
}
