package server;

import java.util.Map;

/**
 * Populator of "agentcallbacklogin" events; the same AgentCallbackEvent fields as AgentCallbackLogoffEvent.
 */
public class AgentCallbackLoginParser extends MessageEventParser
{
    public static final String EVENT_NAME = "agentcallbacklogin";

    @Override
    public String getEventName()
    {
        return EVENT_NAME;
    }

    @Override
    public AgentCallbackEvent createEvent(Object source)
    {
        return new AgentCallbackEvent(source);
    }

    /**
     * Base fields first; each attribute applies only when present.
     */
    public void populateEventFields(AgentCallbackEvent event, Map message, EventCounter counter)
    {
        super.populateEventFields(event, message, counter);

        String s;
        if ((s = getAttribute(message, "agent", true, counter)) != null)
            event.setCallerId(passThrough(s, "agent"));

        if ((s = getAttribute(message, "loginchan", true, counter)) != null)
            event.setCalleeId(passThrough(s, "loginchan"));

        if ((s = getAttribute(message, "uniqueid", true, counter)) != null)
            event.setQueue(passThrough(s, "uniqueid"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map message, EventCounter counter)
    {
        populateEventFields((AgentCallbackEvent) event, message, counter);
    }
}
