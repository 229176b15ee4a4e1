/*
 * Extension-channel request built from the parking service's context and extension with the number
 * 1. After the inherited handling it stores the client user on the channel's recorder.
 */
package server;

public class DeferredStanzaTask extends ExtensionChannelRequest
{
private final ClientUser request;
    private final AsteriskChannel channel;

    public DeferredStanzaTask(AsteriskChannel channel, ParkingService contextExtension, ClientUser request)
    {
        super(channel, contextExtension.getParkingContext(), contextExtension.getExtension().extension, 1);
        this.request = request;
        this.channel = channel;
    }

    @Override
    public void handle(EventSink s, ServerSession client)
    {
        // The inherited handling runs first; the recorder is updated only after it returns.
        super.handle(s, client);
        channel.getRecorder().setClientUser(this.request);
    }
}
