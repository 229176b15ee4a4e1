package server;

import java.util.Map;

/**
 * Parses "dial" events into DialPlanEntry objects.
 */
public class DialEventHandler extends MessageEventParser
{
    public static final String TYPE_NAME = "dial";

    @Override
    public String getTypeName()
    {
        return TYPE_NAME;
    }

    @Override
    public DialPlanEntry createEntry(Object logLine)
    {
        return new DialPlanEntry(logLine);
    }

    /**
     * Base fields are parsed first. Each dial field is copied only when readField returns
     * non-null, so absent fields leave that property untouched.
     */
    public void parse(DialPlanEntry dialEntry, Map rawEvent, EventCounter errCount)
    {
        super.parse(dialEntry, rawEvent, errCount);

        String callerId = null;
        // Setters do not follow the field names: callerid goes to context, destuniqueid to
        // sourceTarget, srcuniqueid to destTarget. Keep both sides in step when renaming either.
        if ((callerId = readField(rawEvent, "callerid", true, errCount)) != null)
        {
            dialEntry.setContext(normalize(callerId, "callerid"));
        }

        String calleridname = null;
        if ((calleridname = readField(rawEvent, "calleridname", true, errCount)) != null)
        {
            dialEntry.setExtension(normalize(calleridname, "calleridname"));
        }

        String channel = null;
        if ((channel = readField(rawEvent, "channel", true, errCount)) != null)
        {
            dialEntry.setSource(normalize(channel, "channel"));
        }

        String destination = null;
        if ((destination = readField(rawEvent, "destination", true, errCount)) != null)
        {
            dialEntry.setDescription(normalize(destination, "destination"));
        }

        String destuniqueid = null;
        if ((destuniqueid = readField(rawEvent, "destuniqueid", true, errCount)) != null)
        {
            dialEntry.setSourceTarget(normalize(destuniqueid, "destuniqueid"));
        }

        String dialstring = null;
        if ((dialstring = readField(rawEvent, "dialstring", true, errCount)) != null)
        {
            dialEntry.setLabel8(normalize(dialstring, "dialstring"));
        }

        String source = null;
        if ((source = readField(rawEvent, "source", true, errCount)) != null)
        {
            dialEntry.setSrc(normalize(source, "source"));
        }

        String srcuniqueid = null;
        if ((srcuniqueid = readField(rawEvent, "srcuniqueid", true, errCount)) != null)
        {
            dialEntry.setDestTarget(normalize(srcuniqueid, "srcuniqueid"));
        }

        String uniqueid = null;
        if ((uniqueid = readField(rawEvent, "uniqueid", true, errCount)) != null)
        {
            dialEntry.setDestTargetAlias(normalize(uniqueid, "uniqueid"));
        }
    }

    @Override
    public void parse(SessionEvent logLine, Map rawEvent, EventCounter errCount)
    {
        // Entries from createEntry are DialPlanEntry. Any other SessionEvent passed here throws
        // ClassCastException.
        parse((DialPlanEntry)logLine, rawEvent, errCount);
    }
}
