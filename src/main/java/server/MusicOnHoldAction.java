package server;

import java.util.Map;

public class MusicOnHoldAction extends MessageEventParser {
    public static final String ACTION_NAME = "musiconhold";

    @Override
    public String getEventName() {
        return ACTION_NAME;
    }

    @Override
    public MonitorState newEvent(Object source) {
        return new MonitorState(source);
    }

    /**
     * Base attributes are applied first. Each of these is applied only when present, so absent
     * ones leave the field unchanged. channel sets the queue name, context the member name,
     * priority (as an int) the wait seconds, and uniqueid the group-by name.
     */
    public void applyAttributes(MonitorState event, Map attrs, EventCounter processed) {
        super.applyAttributes(event, attrs, processed);
        String value;
        if ((value = readAttribute(attrs, "channel", true, processed)) != null)
            event.setQueueName(parseString(value, "channel"));
        if ((value = readAttribute(attrs, "context", true, processed)) != null)
            event.setMemberName(parseString(value, "context"));
        if ((value = readAttribute(attrs, "extension", true, processed)) != null)
            event.setExtension(parseString(value, "extension"));
        if ((value = readAttribute(attrs, "priority", true, processed)) != null)
            event.setWaitSeconds(parseInt(value, "priority"));
        if ((value = readAttribute(attrs, "state", true, processed)) != null)
            event.setState(parseString(value, "state"));
        if ((value = readAttribute(attrs, "uniqueid", true, processed)) != null)
            event.setGroupByName(parseString(value, "uniqueid"));
    }

    @Override
    public void applyAttributes(SessionEvent event, Map attrs, EventCounter processed) {
        // The cast means any event that is not a MonitorState throws ClassCastException.
        applyAttributes((MonitorState) event, attrs, processed);
    }
}
