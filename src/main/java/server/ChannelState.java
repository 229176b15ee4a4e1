/*
 * Mutable holder for one channel's data: three Variant slots (primary, secondary, fallback), an
 * owning Version, a Variant-to-Variant map and a list of CallChannel entries, all set and read
 * through plain accessors with no checks.
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelState extends LockableObject {

    private Variant primary;
    private Version owner;
    private Variant secondary;
    private Variant fallback;
    /**
     * Raw HashMap, so lookupMapping returns null for a key never put, and putMapping on an
     * existing key replaces its value.
     */
    private final Map mappings;
    private final List entries;

    public ChannelState() {
        mappings = new HashMap();
        entries = new ArrayList();
    }

    public Variant getPrimary() {
        return primary;
    }

    public void setPrimary(Variant primary) {
        this.primary = primary;
    }

    public Version getOwner() {
        return owner;
    }

    public void setSecondary(Variant secondary) {
        this.secondary = secondary;
    }

    public Variant getSecondary() {
        return secondary;
    }

    public void setOwner(final Version owner) {
        this.owner = owner;
    }

    public Variant lookupMapping(final Variant key) {
        return (Variant) mappings.get(key);
    }

    public void putMapping(final Variant key, final Variant value) {
        mappings.put(key, value);
    }

    public void addEntry(final CallChannel entry) {
        entries.add(entry);
    }

    /**
     * Returns the live list itself, so a caller's changes alter this state.
     */
    public List getEntries() {
        return entries;
    }

    public Variant getFallback() {
        return fallback;
    }

    public void setFallback(Variant fallback) {
        this.fallback = fallback;
    }

}
