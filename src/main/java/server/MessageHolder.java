package server;

/**
 * Adds nothing to its superclass beyond this constructor.
 */
public class MessageHolder extends QueueCallerEvent {
    /**
     * Constructor.
     *
     * @param object The object to wrap.
     */
    public MessageHolder(final Object object) {
        super(object);
    }
}
