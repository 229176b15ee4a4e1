/*
 * Turns an agentcallbacklogoff message map into an AgentCallbackEvent. createEvent makes the empty
 * event, and populateEventFields fills it through fillEvent. fillEvent first lets the parent copy
 * the common fields, then copies five optional attributes, skipping any that getAttribute returns
 * as null.
 */
package server;

import java.util.Map;

public class AgentCallbackLogoffEvent extends MessageEventParser
{
    public static final String EVENT_NAME = "agentcallbacklogoff";

    @Override
    public String getEventName()
    {
        return EVENT_NAME;
    }

    @Override
    public AgentCallbackEvent createEvent(Object source) {
        return new AgentCallbackEvent(source);
    }

	public void fillEvent(AgentCallbackEvent event, Map message, EventCounter counter) {
        // Calls the parent's version by name because the overridden populateEventFields routes
        // back into fillEvent, so a plain call would recurse without end.
        super.populateEventFields(event, message, counter);

		String s;
		if ((s = getAttribute(message, "agent", true, counter)) != null)
			event.setCallerId(passThrough(s, "agent"));

		if ((s = getAttribute(message, "loginchan", true, counter)) != null)
			event.setCalleeId(passThrough(s, "loginchan"));

		// logintime is the only attribute converted to a Long; the others are passed through as
		// text.
		if ((s = getAttribute(message, "logintime", true, counter)) != null)
			event.setTimestamp(toLongObject(s, "logintime"));

		if ((s = getAttribute(message, "reason", true, counter)) != null)
			event.setReason(passThrough(s, "reason"));

		if ((s = getAttribute(message, "uniqueid", true, counter)) != null)
			event.setQueue(passThrough(s, "uniqueid"));
	}

    @Override
    public void populateEventFields(SessionEvent a, Map message, EventCounter counter) {
    	fillEvent((AgentCallbackEvent)a, message, counter);
    }
}
