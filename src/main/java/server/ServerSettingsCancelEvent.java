/*
 * Timestamped event whose result type is the shared EventType named server-settings-cancel,
 * fetched once when the class loads.
 */
package server;

/**
 * Event for a cancelled server settings request.
 */
public class ServerSettingsCancelEvent extends TimestampedEvent
{
    public static final EventType TYPE = EventType.forName("server-settings-cancel");

    public ServerSettingsCancelEvent(Object source)
    {
        super(source);
    }

    @Override
    public EventType createResult()
    {
        return TYPE;
    }
}
