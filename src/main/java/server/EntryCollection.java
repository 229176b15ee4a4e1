package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EntryCollection extends LockableObject {

    private boolean enabled = true;

    private final List entries;

    /**
     * Default constructor
     */
    public EntryCollection() {
        entries = new ArrayList();
    }

    /**
     * Get the value of enabled.
     *
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Get the value of entries.
     *
     * @return Value of entries
     */
    public List getEntries() {
        return Collections.unmodifiableList(entries);
    }

    /**
     * Set the value of enabled.
     *
     * @param enabled
     *            Value to assign to this.enabled
     */
    public void setEnabled(boolean enabled) {
        assertNotLocked();
        this.enabled = enabled;
    }

    /**
     * Add a Entry to the entries.
     *
     * @param entry
     *            Entry to add
     */
    public void addEntry(ChannelState entry) {
        assertNotLocked();
        entries.add(entry);
    }

    /**
     * @return always null
     */
    public CallChannel resolve(Variant abstractCollection, Version param1,
            Variant param2, Variant param3, Variant number) {

        return null;
    }

}
