package server;

import java.util.Map;

/**
 * Populator of "shutdown" events (the PBX is going down): how it shuts down ("Cleanly" or
 * "Uncleanly") goes into the text of a ResultEvent, whether it restarts ("True"/"False") into
 * its detail.
 */
public class ShutdownCommand extends MessageEventParser
{
    public static final String EVENT_NAME = "shutdown";

    @Override
    public String getEventName()
    {
        return EVENT_NAME;
    }

    @Override
    public ResultEvent createEvent(Object source)
    {
        return new ResultEvent(source);
    }

    /**
     * Base fields first; each attribute applies only when present.
     */
    public void populateEventFields(ResultEvent event, Map attrs, EventCounter counter)
    {
        super.populateEventFields(event, attrs, counter);

        String s;
        if ((s = getAttribute(attrs, "shutdown", true, counter)) != null)
            event.setText(passThrough(s, "shutdown"));

        if ((s = getAttribute(attrs, "restart", true, counter)) != null)
            event.setDetail(passThrough(s, "restart"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attrs, EventCounter counter)
    {
        populateEventFields((ResultEvent) event, attrs, counter);
    }
}
