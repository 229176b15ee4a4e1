package server;

/**
 * Populator of the plain HUD user event ("UserEvent: HUD"); fills a NoticeMessage with the user
 * event fields (MessageParamsHandler). ResourceState leaves the channel as it is for it.
 */
public class HudEventParser extends MessageParamsHandler
{
    public static final String NAME = "usereventhud";

    @Override
    public String getEventName()
    {
        return NAME;
    }

    @Override
    public NoticeMessage createEvent(Object source)
    {
        return new NoticeMessage(source);
    }
}
