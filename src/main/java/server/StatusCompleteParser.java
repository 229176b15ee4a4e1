/*
 * Parser for "statuscomplete" responses. parseFields fills the base fields and then stores the
 * "items" header, converted to an integer, when it is present.
 */
package server;

import java.util.Map;

public class StatusCompleteParser extends ActionResponseParser
{
	public static final String TYPE = "statuscomplete";

	@Override
	public String getEventName()
	{
		return TYPE;
	}

	@Override
	public StatusCompleteEvent createEvent(Object n)
	{
		return new StatusCompleteEvent(n);
	}

	public void parseFields(StatusCompleteEvent obj, Map headers, EventCounter context)
	{
		// super.applyFields runs the base implementation, not the override below, so the call does
		// not loop.
		super.applyFields(obj, headers, context);
		String value;
		if ((value = getAttribute(headers, "items", true, context)) != null)
		{
			obj.setValue(toIntegerObject(value, "items"));
		}
	}

	 @Override
	public void applyFields(AttributeHolder u, Map headers, EventCounter context)
	{
		// Both generic entry points cast to StatusCompleteEvent and share parseFields, so any
		// other type throws ClassCastException.
		parseFields((StatusCompleteEvent) u, headers, context);
	}

	 @Override
	public void populateEventFields(SessionEvent req, Map headers, EventCounter context)
	{
		parseFields((StatusCompleteEvent) req, headers, context);
	}
}
