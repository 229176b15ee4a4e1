/*
 * Fills a LocationAwareEvent from a parameter map after the inherited fields, copying location,
 * member name and queue only when present. The SessionEvent overload casts its request to
 * LocationAwareEvent.
 */
package server;

import java.util.Map;

public abstract class QueueEventParserBase extends MessageEventParser
{
	public void populateEventFields(final LocationAwareEvent event, final Map params, final EventCounter context)
	{
		super.populateEventFields(event, params, context);
		String value;
		if((value = getAttribute(params, "location", true, context)) != null)
			{
				event.setLocation(passThrough(value, "location"));
			}
		if((value = getAttribute(params, "membername", true, context)) != null)
			{
				event.setMemberName(passThrough(value, "membername"));
			}
		if((value = getAttribute(params, "queue", true, context)) != null)
			{
				// The queue value goes into the detail field.
				event.setDetail(passThrough(value, "queue"));
			}
	}

	public void populateEventFields(final SessionEvent request, final Map params, final EventCounter context)
	{
		populateEventFields((LocationAwareEvent) request, params, context);
	}
}
