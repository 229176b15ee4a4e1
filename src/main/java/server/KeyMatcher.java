package server;

/**
 * Marks a variant that is a keyed, writable leaf of the data tree; Variant.getKeyMatcher
 * returns it.
 */
public interface KeyMatcher
{
    Variant getKey();

    Variant getCurrentValue();

    boolean setValue(Variant newValue);
}
