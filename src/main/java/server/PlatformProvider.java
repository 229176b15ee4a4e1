package server;

/**
 * Holds the single platform provider instance.
 */

public abstract class PlatformProvider {

    /**
     * The provider.
     */

    private static PlatformProvider instance;

    public synchronized static PlatformProvider getInstance() {
        return instance;
    }

    /**
     * Set once only; with assertions on, a second call fails because an instance is already
     * present.
     */
    public static void setInstance(PlatformProvider p) {

        assert ((instance == null));

        instance = p;
    }

    /**
     * Create the factory.
     */

    public abstract Toggleable createFactory();
}
