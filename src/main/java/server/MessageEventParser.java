/*
 * Adds four optional fields to the base population: datereceived as a long timestamp, privilege as
 * the label, server as the event key and timestamp as a Double event value. Each field is set only
 * when getAttribute returns non-null, so absent fields leave the event unchanged.
 */
package server;

import java.util.Map;

public abstract class MessageEventParser extends EventDataPopulator {

    /**
     * Populate its fields.
     */
    public void populateEventFields(SessionEvent evt, Map eventFields, EventCounter counter) {
        super.populateEventFields(evt, eventFields, counter);

        String value;
        if ((value = getAttribute(eventFields, "datereceived", true, counter)) != null) {
            evt.setTimestamp(toLong(value, "datereceived"));
        }
        if ((value = getAttribute(eventFields, "privilege", true, counter)) != null) {
            evt.setLabel(passThrough(value, "privilege"));
        }
        if ((value = getAttribute(eventFields, "server", true, counter)) != null) {
            evt.setEventKey(passThrough(value, "server"));
        }
        if ((value = getAttribute(eventFields, "timestamp", true, counter)) != null) {
            evt.setEventValue(toDoubleObject(value, "timestamp"));
        }
    }
}
