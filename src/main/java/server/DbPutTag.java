/*
 * Parses a dbput event's attributes into a KeyValueEntry. After the parent fills the common
 * fields, family, key and value are each passed through passThrough and set only when getAttribute
 * returns non-null, so absent attributes leave earlier values in place.
 */
package server;

import java.util.Map;

public class DbPutTag extends MessageEventParser {

    public static final String DBPUT_NAME = "dbput";

    @Override
    public String getEventName() {
        return DBPUT_NAME;
    }

    @Override
    public KeyValueEntry createEvent(Object key) {
        return new KeyValueEntry(key);
    }

    public void populateEventFields(KeyValueEntry keyValueEntry, Map m1, EventCounter context) {
        super.populateEventFields(keyValueEntry, m1, context);
        String param;
        if ((param = getAttribute(m1, "family", true, context)) != null) {
            keyValueEntry.setFamily(passThrough(param, "family"));
        }
        if ((param = getAttribute(m1, "key", true, context)) != null) {
            keyValueEntry.setEntryKey(passThrough(param, "key"));
        }
        if ((param = getAttribute(m1, "value", true, context)) != null) {
            keyValueEntry.setValue(passThrough(param, "value"));
        }
    }

    @Override
    public void populateEventFields(SessionEvent sessionEvent, Map m1, EventCounter context) {
        // The generic overload casts to KeyValueEntry, so any other SessionEvent type throws
        // ClassCastException here.
        populateEventFields((KeyValueEntry) sessionEvent, m1, context);
    }
}
