/*
 * Builds DialPlanEntry events for the "dial" event type from a raw attribute map. After the base
 * parser fills its fields, each of nine named attributes for which getAttribute returns a non-null
 * value is copied through passThrough into a setter on the entry. An absent attribute leaves the
 * matching field as it was. The overload taking a SessionEvent casts it and forwards to the typed
 * one.
 */
package server;

import java.util.Map;

public class DialEventHandler extends MessageEventParser
{
    public static final String TYPE_NAME = "dial";

    @Override
    public String getEventName()
    {
        return TYPE_NAME;
    }

    @Override
    public DialPlanEntry createEvent(Object logLine)
    {
        return new DialPlanEntry(logLine);
    }

    public void populateEventFields(DialPlanEntry dialEntry, Map rawEvent, EventCounter errCount)
    {
        // The base parser runs first on the same map and the same error counter.
        super.populateEventFields(dialEntry, rawEvent, errCount);

        String callerId = null;
        // Attribute names and setters don't match by name: callerid feeds setContext, calleridname
        // setExtension, channel setSource and destination setDescription.
        if ((callerId = getAttribute(rawEvent, "callerid", true, errCount)) != null)
        {
            dialEntry.setContext(passThrough(callerId, "callerid"));
        }

        String calleridname = null;
        if ((calleridname = getAttribute(rawEvent, "calleridname", true, errCount)) != null)
        {
            dialEntry.setExtension(passThrough(calleridname, "calleridname"));
        }

        String channel = null;
        if ((channel = getAttribute(rawEvent, "channel", true, errCount)) != null)
        {
            dialEntry.setSource(passThrough(channel, "channel"));
        }

        String destination = null;
        if ((destination = getAttribute(rawEvent, "destination", true, errCount)) != null)
        {
            dialEntry.setDescription(passThrough(destination, "destination"));
        }

        String destuniqueid = null;
        if ((destuniqueid = getAttribute(rawEvent, "destuniqueid", true, errCount)) != null)
        {
            // Likewise destuniqueid feeds setSourceTarget, dialstring setDialString, source
            // setSrc, srcuniqueid setDestTarget and uniqueid setDestTargetAlias.
            dialEntry.setSourceTarget(passThrough(destuniqueid, "destuniqueid"));
        }

        String dialstring = null;
        if ((dialstring = getAttribute(rawEvent, "dialstring", true, errCount)) != null)
        {
            dialEntry.setDialString(passThrough(dialstring, "dialstring"));
        }

        String source = null;
        if ((source = getAttribute(rawEvent, "source", true, errCount)) != null)
        {
            dialEntry.setSrc(passThrough(source, "source"));
        }

        String srcuniqueid = null;
        if ((srcuniqueid = getAttribute(rawEvent, "srcuniqueid", true, errCount)) != null)
        {
            dialEntry.setDestTarget(passThrough(srcuniqueid, "srcuniqueid"));
        }

        String uniqueid = null;
        if ((uniqueid = getAttribute(rawEvent, "uniqueid", true, errCount)) != null)
        {
            dialEntry.setDestTargetAlias(passThrough(uniqueid, "uniqueid"));
        }
    }

    @Override
    public void populateEventFields(SessionEvent logLine, Map rawEvent, EventCounter errCount)
    {
        // Throws ClassCastException if the event is not a DialPlanEntry.
        populateEventFields((DialPlanEntry)logLine, rawEvent, errCount);
    }
}
