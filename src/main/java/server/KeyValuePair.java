/*
 * Pairs a key with a value in two final public fields; either may be null.
 */
package server;

public class KeyValuePair
{
    public final Object key;
    public final Object value;

    public KeyValuePair(Object key, Object value)
    {
        this.key = key;
        this.value = value;
    }
}
