package server;

/**
 * Populator of "link" events: two channels bridged. The keys (channel1/2, uniqueid1/2,
 * callerid1/2) are those BridgeParser reads; only the event name and class differ.
 */
public class LinkHandler extends BridgeParser
{
    public static final String LINK_TYPE = "link";

    @Override
    public String getEventName()
    {
        return LINK_TYPE;
    }

    @Override
    public LinkEvent createEvent(Object source)
    {
        return new LinkEvent(source);
    }
}
