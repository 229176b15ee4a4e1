package server;

import java.util.Map;

/**
 * NewChannelEvent.
 */
public class NewChannelHandler extends ChannelStateTag {

    public static final String NAME = "newchannel";

    /**
     * Get event name (Event).
     */
    public String getEventName() {
        return NAME;
    }

    /**
     * Create new event.
     */
    public StringNamedItem createEvent(Object source) {
        return new StringNamedItem(source);
    }

    /**
     * Populate not null fields of the event.
     * Read values from the map.
     */
    public void populateEventFields(StringNamedItem evt, Map eventFields, EventCounter counter) {
        super.populateEventFields(evt, eventFields, counter);
        String value;
        // accountcode is optional; when present it becomes the item's name.
        if ((value = getAttribute(eventFields, "accountcode", true, counter)) != null) {
            evt.setName(passThrough(value, "accountcode"));
        }
    }

    @Override
    public void populateEventFields(StatefulChannel evt, Map eventFields, EventCounter counter) {
        populateEventFields((StringNamedItem) evt, eventFields, counter);
    }
}
