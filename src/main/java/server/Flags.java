package server;

/**
 * Flag bits of a {@link ConfigKey}. The bits are the ones {@link BitFlags} hands out, so keys built
 * with BitFlags.BIT_A (the default of PortSetting and LogLevelProperty) carry {@link #DEFAULT}.
 */
public final class Flags {
    /**
     * The flag every key gets unless it names its own.
     */
    public static final long DEFAULT = BitFlags.BIT_A;
    /**
     * The value may change while the server runs: the real-time properties are searched first and
     * the cached value is dropped whenever they are replaced.
     */
    public static final long CACHED = BitFlags.BIT_B;
    /**
     * The key may be shown outside the server.
     */
    public static final long PUBLIC = BitFlags.BIT_C;
    /**
     * While the build is obfuscated the key keeps its default and no property file can change it.
     */
    public static final long LOCKED = BitFlags.BIT_D;

    private Flags() {
    }
}
