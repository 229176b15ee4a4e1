package server;

import java.util.Map;

/**
 * Populator of "cdr" events, the call detail records Asterisk's manager CDR backend sends.
 */
public class CdrEventParser extends MessageEventParser
{
    public static final String NAME = "cdr";

    @Override
    public String getEventName()
    {
        return NAME;
    }

    @Override
    public CallDetailRecord createEvent(Object source)
    {
        return new CallDetailRecord(source);
    }

    public void populateEventFields(CallDetailRecord event, Map map, EventCounter counter)
    {
        super.populateEventFields(event, map, counter);

        String s;
        if ((s = getAttribute(map, "accountcode", true, counter)) != null)
            event.setAccountCode(passThrough(s, "accountcode"));
        if ((s = getAttribute(map, "source", true, counter)) != null)
            event.setSrc(passThrough(s, "source"));
        if ((s = getAttribute(map, "destination", true, counter)) != null)
            event.setDestination(passThrough(s, "destination"));
        if ((s = getAttribute(map, "destinationcontext", true, counter)) != null)
            event.setContext(passThrough(s, "destinationcontext"));
        if ((s = getAttribute(map, "callerid", true, counter)) != null)
            event.setCallerId(passThrough(s, "callerid"));
        if ((s = getAttribute(map, "channel", true, counter)) != null)
            event.setChannel(passThrough(s, "channel"));
        if ((s = getAttribute(map, "lastapplication", true, counter)) != null)
            event.setLastApp(passThrough(s, "lastapplication"));
        if ((s = getAttribute(map, "starttime", true, counter)) != null)
            event.setStartTime(passThrough(s, "starttime"));
        if ((s = getAttribute(map, "answertime", true, counter)) != null)
            event.setAnswerTimeText(passThrough(s, "answertime"));
        if ((s = getAttribute(map, "endtime", true, counter)) != null)
            event.setEndTimeText(passThrough(s, "endtime"));
        if ((s = getAttribute(map, "duration", true, counter)) != null)
            event.setDuration(toIntegerObject(s, "duration"));
        if ((s = getAttribute(map, "billableseconds", true, counter)) != null)
            event.setBillableSeconds(toIntegerObject(s, "billableseconds"));
        if ((s = getAttribute(map, "disposition", true, counter)) != null)
            event.setDisposition(passThrough(s, "disposition"));
        if ((s = getAttribute(map, "uniqueid", true, counter)) != null)
            event.setUniqueId(passThrough(s, "uniqueid"));
        if ((s = getAttribute(map, "userfield", true, counter)) != null)
            event.setUserField(passThrough(s, "userfield"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter)
    {
        populateEventFields((CallDetailRecord) event, map, counter);
    }
}
