package server;

/**
 * Base of the HUD events that carry the extension they come from or concern (written as the "e"
 * attribute or an "extension" child) and whose serializer is a shared default instance.
 */
public abstract class AbstractSource extends AbstractStateHolder {
    public ServerExtension provider;

    /**
     * The serializer shared by all events of the subclass; getTypedSerializer and getSerializer return it.
     */
    public abstract NotifyType getDefaultInstance();

    /**
     * Reads what writeHeader writes: the to and from addresses.
     */
    protected void readHeader(StanzaBase t) {
        readAddresses(t);
    }
}
