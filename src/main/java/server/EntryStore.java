package server;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The permission records read from the groups file (p3.xml), keyed by their server_id label.
 * ConfigLoader compares two stores to publish what changed.
 */
public class EntryStore {

    /** server_id label (String) to VersionedRecord, in file order. */
    public final Map entries = new LinkedHashMap();

    public void clear() {
        entries.clear();
    }
}
