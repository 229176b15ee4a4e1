package server;

import java.util.Map;

/**
 * Populator of "asyncagi" events (subevent Start / Exec / End): the channel goes to the name, the
 * command id to the source, the URL-encoded AGI environment to the headers and the URL-encoded
 * command result to the body.
 */
public class AsyncAgiEvent extends MessageEventParser
{
    public static final String NAME = "asyncagi";

    @Override
    public String getEventName()
    {
        return NAME;
    }

    @Override
    public EventMessage createEvent(Object source)
    {
        return new EventMessage(source);
    }

    public void populateEventFields(EventMessage event, Map map, EventCounter counter)
    {
        super.populateEventFields(event, map, counter);

        String s;
        if ((s = getAttribute(map, "channel", true, counter)) != null)
            event.setName(passThrough(s, "channel"));

        if ((s = getAttribute(map, "commandid", true, counter)) != null)
            event.setSource(passThrough(s, "commandid"));

        if ((s = getAttribute(map, "env", true, counter)) != null)
            event.setHeaders(passThrough(s, "env"));

        if ((s = getAttribute(map, "result", true, counter)) != null)
            event.setBody(passThrough(s, "result"));

        if ((s = getAttribute(map, "subevent", true, counter)) != null)
            event.setType(passThrough(s, "subevent"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter)
    {
        populateEventFields((EventMessage) event, map, counter);
    }
}
