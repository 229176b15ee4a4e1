package server;

import java.util.Map;

/**
 * Populator of "agentcalled" events: the queue member being rung. The agent interface goes to the
 * interface name, the agent name to the member name, the calling channel to the channel and the
 * caller id to the description; the inherited queue and uniqueid keys are read by the base.
 */
public class AgentCalledEvent extends ChannelQueryPacket
{
    public static final String NAME = "agentcalled";

    @Override
    public String getEventName()
    {
        return NAME;
    }

    @Override
    public DescribedRecord createEvent(Object source)
    {
        return new DescribedRecord(source);
    }

    public void populateEventFields(DescribedRecord event, Map map, EventCounter counter)
    {
        super.populateEventFields(event, map, counter);

        String s;
        if ((s = getAttribute(map, "agentcalled", true, counter)) != null)
            event.setInterfaceName(passThrough(s, "agentcalled"));

        if ((s = getAttribute(map, "agentname", true, counter)) != null)
            event.setMemberName(passThrough(s, "agentname"));

        if ((s = getAttribute(map, "channelcalling", true, counter)) != null)
            event.setChannel(passThrough(s, "channelcalling"));

        if ((s = getAttribute(map, "callerid", true, counter)) != null)
            event.setDescription(passThrough(s, "callerid"));
    }

    @Override
    public void populateEventFields(SessionEvent event, Map map, EventCounter counter)
    {
        populateEventFields((DescribedRecord) event, map, counter);
    }
}
