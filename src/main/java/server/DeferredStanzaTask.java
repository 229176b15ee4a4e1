package server;

public class DeferredStanzaTask extends ExtensionChannelRequest
{
private final ClientUser request;

    public DeferredStanzaTask(AsteriskChannel channel, ParkingService contextExtension, ClientUser request)
    {
        super(channel, contextExtension.getContext3(), contextExtension.getExtension().extension, 1);
        this.request = request;
    }

    @Override
    public void execute()
    {
        // The parent request runs first. The request is then recorded on the channel's recorder.
        super.execute();
        channel.getRecorder().record(this.request);
    }
}
