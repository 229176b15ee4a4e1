package server;

/**
 * Populator of "queuememberremoved" events; the member keys (location, membername, queue) are read
 * by QueueEventParserBase.
 */
public class QueueMemberRemovedParser extends QueueEventParserBase
{
    public static final String NAME = "queuememberremoved";

    @Override
    public String getEventName()
    {
        return NAME;
    }

    @Override
    public PlainEvent createEvent(Object source)
    {
        return new PlainEvent(source);
    }
}
