/*
 * Copies queue caller attributes from a parameter map onto a QueueCallerEvent after the inherited
 * parser has filled the shared fields; populateEventFields forwards to applyParams.
 */
package server;

import java.util.Map;

public abstract class AbstractQueueParamsApplier extends MessageEventParser
{
	public void applyParams(final QueueCallerEvent event, final Map params, final EventCounter context)
	{
		super.populateEventFields(event, params, context);
		String value;
		// A null lookup result leaves the matching field unchanged, so absent keys set nothing.
		if((value = getAttribute(params, "channel", true, context)) != null)
			{
				// The channel attribute goes to callerChannel, queue to description, and uniqueid to
				// title.
				event.setCallerChannel(passThrough(value, "channel"));
			}
		if((value = getAttribute(params, "count", true, context)) != null)
			{
				// count becomes an Integer through toIntegerObject instead of staying text.
				event.setCount(toIntegerObject(value, "count"));
			}
		if((value = getAttribute(params, "queue", true, context)) != null)
			{
				event.setDescription(passThrough(value, "queue"));
			}
		if((value = getAttribute(params, "uniqueid", true, context)) != null)
			{
				event.setTitle(passThrough(value, "uniqueid"));
			}
	}

	/**
	 * Casts, so the request must be a QueueCallerEvent.
	 */
	public void populateEventFields(final SessionEvent request, final Map params, final EventCounter context)
	{
		applyParams((QueueCallerEvent) request, params, context);
	}
}
