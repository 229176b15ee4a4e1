package server;

/**
 * Base of the request handlers bound to one channel: the channel the request acts on is kept as
 * owner for the subclasses.
 */
public abstract class ChannelRequestHandler extends AbstractMessageHandler {
    protected final AsteriskChannel owner;

    protected ChannelRequestHandler(AsteriskChannel owner) {
        this.owner = owner;
    }
}
