/*
 * Parses "musiconhold" messages into MonitorState events. The SessionEvent overload casts and
 * delegates to the MonitorState one, which lets the superclass fill common fields and then copies
 * each attribute that is present onto a setter.
 */
package server;

import java.util.Map;

public class MusicOnHoldAction extends MessageEventParser {
    public static final String ACTION_NAME = "musiconhold";

    @Override
    public String getEventName() {
        return ACTION_NAME;
    }

    @Override
    public MonitorState createEvent(Object source) {
        return new MonitorState(source);
    }

    public void populateEventFields(MonitorState event, Map attrs, EventCounter processed) {
        super.populateEventFields(event, attrs, processed);
        String value;
        // Each setter runs only when getAttribute returns non-null; channel feeds the queue name,
        // context the member name and uniqueid the group name.
        if ((value = getAttribute(attrs, "channel", true, processed)) != null)
            event.setQueueName(passThrough(value, "channel"));
        if ((value = getAttribute(attrs, "context", true, processed)) != null)
            event.setMemberName(passThrough(value, "context"));
        if ((value = getAttribute(attrs, "extension", true, processed)) != null)
            event.setExtension(passThrough(value, "extension"));
        // priority is the only attribute converted to a number, and it becomes the wait seconds.
        if ((value = getAttribute(attrs, "priority", true, processed)) != null)
            event.setWaitSeconds(toIntegerObject(value, "priority"));
        if ((value = getAttribute(attrs, "state", true, processed)) != null)
            event.setState(passThrough(value, "state"));
        if ((value = getAttribute(attrs, "uniqueid", true, processed)) != null)
            event.setGroupByName(passThrough(value, "uniqueid"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attrs, EventCounter processed) {
        populateEventFields((MonitorState) event, attrs, processed);
    }
}
