/*
 * A config key whose text value is read as kilobytes per second and exposed in bytes per second,
 * cached until clearCache runs.
 */
package server;

public class BandwidthLimit extends ConfigKey
{
    public BandwidthLimit(String s1, String s2, int value)
    {
        this(s1, s2, value, BitFlags.BIT_A | BitFlags.BIT_B);
    }

    public BandwidthLimit(String s1, String s2, int value, long s4)
    {
        // The default is passed up unscaled in text form: 64 becomes "64".
        super(s1, s2, ValueType.Bandwidth, Integer.toString(value), s4);
    }

    @Override
    public String getMetaName()
    {
        // Converts back for display: a stored 64 gives 65536 bytes, shown as "64Kb/sec".
        return Integer.toString(getValue() / 1024) + "Kb/sec";
    }

    public int getValue()
    {
        if (!inited) {
            // Values above 2097151 overflow the int product, and non-numeric text throws
            // NumberFormatException.
            value = Integer.parseInt(resolveValue()) * 1024;
            inited = true;
        }
        return value;
    }

    @Override
    protected void clearCache()
    {
        // Only marks the cache stale; the next getValue resolves and parses the text again.
        inited = false;
    }

    private boolean inited = false;
    private int value = -1;
}
