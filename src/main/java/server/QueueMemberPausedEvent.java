/*
 * Parser for queuememberpaused events that fills the shared queue fields and then reads the paused
 * attribute into the event's flag. Both populateEventFields overloads funnel into fillEvent, so
 * the event passed in must be a BooleanHolder.
 */
package server;

import java.util.Map;

public class QueueMemberPausedEvent extends QueueEventParserBase
{
	public static final String NAME = "queuememberpaused";

	@Override
	public String getEventName()
	{
		return NAME;
	}

	@Override
	public BooleanHolder createEvent(Object container)
	{
		return new BooleanHolder(container);
	}

	public void fillEvent(BooleanHolder event, Map data, EventCounter context)
	{
		// Calls the base implementation directly; calling the overrides below would loop back into
		// fillEvent.
		super.populateEventFields(event, data, context);
		String paused;
		paused = getAttribute(data, "paused", true, context);
		// When paused is absent, the flag is left untouched rather than set to false.
		if(paused != null)
		{
			event.setFlag(toBooleanObject(paused, "paused"));
		}
	}

	@Override
	public void populateEventFields(LocationAwareEvent event, Map data, EventCounter context)
	{
		fillEvent((BooleanHolder)event, data, context);
	}

	@Override
	public void populateEventFields(SessionEvent event, Map data, EventCounter context)
	{
		fillEvent((BooleanHolder)event, data, context);
	}
}
