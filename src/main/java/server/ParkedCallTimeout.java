/*
 * Maps events named parkedcalltimeout into EventWrapper objects. Both populateEventFields
 * overloads cast their target to EventWrapper and reach the superclass through populate. Callers
 * must therefore pass an EventWrapper, or the cast throws ClassCastException.
 */
package server;

import java.util.Map;

public class ParkedCallTimeout extends AbstractCallDetailsMapper
{
	public void populate(EventWrapper toMap, Map fromMap, EventCounter pcs)
	{
		super.populateEventFields(toMap, fromMap, pcs);
	}

	@Override
	public String getEventName()
	{
		return timeoutName;
	}

	@Override
	public EventWrapper createEvent(Object o)
	{
		return new EventWrapper(o);
	}

	@Override
	public void populateEventFields(ChannelStatusEvent toMap, Map fromMap, EventCounter pcs)
	{
		populate((EventWrapper)toMap, fromMap, pcs);
	}

	@Override
	public void populateEventFields(SessionEvent toMap, Map fromMap, EventCounter pcs)
	{
		populate((EventWrapper)toMap, fromMap, pcs);
	}

	public static final String timeoutName = "parkedcalltimeout";
}
