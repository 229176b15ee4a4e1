/*
 * A port-type config key. Its resolved value is parsed and range-checked on the first getValue
 * call and cached until clearCache resets the flag.
 */
package server;

/**
 * Port setting.
 */
public class PortSetting extends ConfigKey {

    private boolean initialized;
    private int value;

    /**
     * Constructor
     */
    public PortSetting(String id, String name, int defaultPort) {
        // The flag id defaults to BitFlags.BIT_A.
        this(id, name, defaultPort, BitFlags.BIT_A);
    }

    /**
     * Constructor
     */
    public PortSetting(String id, String name, int defaultPort, long flagId) {
        super(id, name, ValueType.Port, Integer.toString(defaultPort), flagId);
    }

    /**
     * Gets the value as a string.
     */
    public String getMetaName() {
        return Integer.toString(getValue());
    }

    /**
     * Get resolved value
     */
    public int getValue() {
        if (!initialized) {
            // Only 0 to 65535 is accepted: "70000" throws, and a non-numeric value throws
            // NumberFormatException. A failed parse leaves initialized false, so the next call
            // tries again.
            value = Integer.parseInt(resolveValue());
            if (value < 0) {
                throw new RuntimeException("Wrong port in config key=" + id + '=' + value);
            }
            if (value > 65535) {
                throw new RuntimeException("Wrong port in config key=" + id + '=' + value);
            }
            initialized = true;
        }
        return value;
    }

    /**
     * Clear cache.
     */
    protected void clearCache() {
        initialized = false;
    }
}
