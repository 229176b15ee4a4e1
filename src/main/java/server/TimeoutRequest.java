/*
 * Handles a channel request by sending an AbsoluteTimeoutRequest for the owning channel's name and
 * the stored timeout, and registers itself as the response handler.
 */
package server;

public class TimeoutRequest extends ChannelRequestHandler {
    
    private final int timeout;

    public TimeoutRequest(final AsteriskChannel owner, final int timeout) {
        super(owner);
        this.timeout = timeout;
    }

    @Override
    public void handle(final EventSink sink, final ServerSession sender) {
        // The int is boxed with Integer.valueOf for the request's constructor.
        sink.sendRequest(new AbsoluteTimeoutRequest(owner.getChannelInfo().getChannelName(), Integer.valueOf(timeout)), this);
    }

    @Override
    public void close() {
        
    }

}
