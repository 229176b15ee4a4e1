/*
 * Parses a queuesummary event map into a ChannelParams object, storing the numbers in its generic
 * slots: available as min value, callers as max value, holdtime as count and loggedin as limit,
 * with queue as the summary queue name. applyFields and populateEventFields both lead into
 * fillFromMap.
 */
package server;

import java.util.Map;

public class QueueSummaryEvent extends ActionResponseParser
{
    public static final String EVENT_NAME = "queuesummary";
    public String getEventName()
    {
        return (EVENT_NAME);
    }
    
    public ChannelParams createEvent(Object owner)
    {
        return (new ChannelParams(owner));
    }
    
    public void fillFromMap(final ChannelParams event, final Map map, final EventCounter context)
    {
        // Calls the parent's applyFields explicitly because this class overrides applyFields to
        // call fillFromMap; an unqualified call would recurse without end.
        super.applyFields(event, map, context);
        final String availableString;
        // Each attribute is applied only when getAttribute returns a value, so a missing key
        // leaves that field unchanged.
        if ((availableString = getAttribute(map, "available", true, context)) != null)
        {
            event.setMinValue(toIntegerObject(availableString, "available"));
        }
        final String callersString;
        if ((callersString = getAttribute(map, "callers", true, context)) != null)
        {
            event.setMaxValue(toIntegerObject(callersString, "callers"));
        }
        final String holdTimeString;
        if ((holdTimeString = getAttribute(map, "holdtime", true, context)) != null)
        {
            event.setCount(toIntegerObject(holdTimeString, "holdtime"));
        }
        final String loggedInString;
        if ((loggedInString = getAttribute(map, "loggedin", true, context)) != null)
        {
            event.setLimit(toIntegerObject(loggedInString, "loggedin"));
        }
        final String queueString;
        if ((queueString = getAttribute(map, "queue", true, context)) != null)
        {
            event.setSummaryQueueName(passThrough(queueString, "queue"));
        }
    }

    /**
     * Both entry points cast to ChannelParams, throwing ClassCastException for any other event
     * type.
     */
    public void applyFields(final AttributeHolder event, final Map map, final EventCounter context)
    {
        fillFromMap((ChannelParams) event, map, context);
    }
    
    public void populateEventFields(final SessionEvent event, final Map map, final EventCounter context)
    {
        fillFromMap((ChannelParams) event, map, context);
    }
    
}
