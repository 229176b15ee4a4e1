package server;

/**
 * Sends a hangup request for the given channel.
 */
public class ChannelHandler extends AbstractMessageHandler
{
    /**
     * Normal call clearing, the cause of a hang up the user asked for.
     */
    public static final HangupSettings AST_CAUSE_NORMAL = new HangupSettings(16, "Normal Clearing");

    private final HangupSettings channel;
    private final AsteriskChannel context;

    /**
     * @param context the channel to be hung up.
     * @param channel optional settings, may be null.
     */
    public ChannelHandler(AsteriskChannel context, HangupSettings channel)
    {
        super();

        this.context = context;
        this.channel = channel;
    }

    @Override
    public void handle(EventSink eventSink, ServerSession info)
    {
        // The hangup targets the name of the channel wrapped by context. A null context, or a null
        // channel from it, throws here.
        HangupAction action = new HangupAction(context.getChannelName());

        if (channel != null)
        {
        }

        // This handler is passed along with the request as its second argument.
        eventSink.sendRequest(action, this);
    }

    @Override
    public void close()
    {
    }

    @Override
    protected boolean handleEvent(ProcessingError errorEvent)
    {
        // Returns true for every processing error it is given.
        return true;
    }
}
