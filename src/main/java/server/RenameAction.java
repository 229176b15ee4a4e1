package server;

import java.util.Map;

/**
 * Populator of "rename" events (a channel takes a new name): the old name, the new name and the
 * unique id go into first, second and third of a NameInfo.
 */
public class RenameAction extends MessageEventParser
{
    public static final String EVENT_NAME = "rename";

    @Override
    public String getEventName()
    {
        return EVENT_NAME;
    }

    @Override
    public RenameEvent createEvent(Object source)
    {
        return new RenameEvent(source);
    }

    /**
     * Base fields first; each attribute applies only when present. The old name comes as
     * "oldname", or as "channel" from managers that name it so.
     */
    public void populateEventFields(NameInfo event, Map attrs, EventCounter counter)
    {
        super.populateEventFields(event, attrs, counter);

        String s;
        if ((s = getAttribute(attrs, "oldname", true, counter)) != null)
            event.setFirst(passThrough(s, "oldname"));
        else if ((s = getAttribute(attrs, "channel", true, counter)) != null)
            event.setFirst(passThrough(s, "channel"));

        if ((s = getAttribute(attrs, "newname", true, counter)) != null)
            event.setSecond(passThrough(s, "newname"));

        if ((s = getAttribute(attrs, "uniqueid", true, counter)) != null)
            event.setThird(passThrough(s, "uniqueid"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map attrs, EventCounter counter)
    {
        populateEventFields((NameInfo) event, attrs, counter);
    }
}
