package server;

import java.util.Map;

/**
 * Populator of "logchannel" events (a logger channel turned on or off): the channel goes into
 * value and "enabled" into flag of a ValueEvent, the same shape as DndStateHandler's.
 */
public class LogChannelAction extends MessageEventParser
{
    public static final String EVENT_NAME = "logchannel";

    @Override
    public String getEventName()
    {
        return EVENT_NAME;
    }

    @Override
    public ValueEvent createEvent(Object source)
    {
        return new ValueEvent(source);
    }

    /**
     * Base fields first; each attribute applies only when present.
     */
    public void populateEventFields(ValueEvent event, Map attrs, EventCounter counter)
    {
        super.populateEventFields(event, attrs, counter);

        String s;
        if ((s = getAttribute(attrs, "channel", true, counter)) != null)
            event.setValue(passThrough(s, "channel"));

        if ((s = getAttribute(attrs, "enabled", true, counter)) != null)
            event.setFlag(toBooleanObject(s, "enabled"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attrs, EventCounter counter)
    {
        populateEventFields((ValueEvent) event, attrs, counter);
    }
}
