package server;

import java.util.Map;

/**
 * Populator of "agiexec" events: one AGI command run on a channel, reported at its start and at
 * its end (subevent Start / End).
 */
public class AgiExecCommand extends MessageEventParser
{
    public static final String NAME = "agiexec";

    @Override
    public String getEventName()
    {
        return NAME;
    }

    @Override
    public ChannelStateEvent createEvent(Object source)
    {
        return new ChannelStateEvent(source);
    }

    public void populateEventFields(ChannelStateEvent event, Map map, EventCounter counter)
    {
        super.populateEventFields(event, map, counter);

        String s;
        if ((s = getAttribute(map, "channel", true, counter)) != null)
            event.setChannel(passThrough(s, "channel"));

        if ((s = getAttribute(map, "command", true, counter)) != null)
            event.setCommand(passThrough(s, "command"));

        if ((s = getAttribute(map, "context", true, counter)) != null)
            event.setContext(passThrough(s, "context"));

        if ((s = getAttribute(map, "extension", true, counter)) != null)
            event.setExten(passThrough(s, "extension"));

        if ((s = getAttribute(map, "priority", true, counter)) != null)
            event.setPriority(toIntegerObject(s, "priority"));

        if ((s = getAttribute(map, "subevent", true, counter)) != null)
            event.setStatus(passThrough(s, "subevent"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter)
    {
        populateEventFields((ChannelStateEvent) event, map, counter);
    }
}
