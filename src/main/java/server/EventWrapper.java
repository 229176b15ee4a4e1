/*
 * A ChannelStatusEvent subtype that adds no state or behaviour.
 */
package server;

public class EventWrapper extends ChannelStatusEvent
{
    public EventWrapper(Object s)
    {
        super(s);
    }
}
