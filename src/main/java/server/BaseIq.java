package server;

/**
 * Base of the login responses (ResultIq, ServerInfoResponse): the id of the request answered, and
 * the serializer each response names through getAction.
 */
public abstract class BaseIq extends AbstractEvent {
    /**
     * Id of the request this response answers; ResponseCodec carries it in the binary form.
     */
    public long value;

    public abstract ObjectSerializer getAction();

    @Override
    public ObjectSerializer getSerializer() {
        return getAction();
    }

    @Override
    protected void readAddresses(StanzaBase t) {
        super.readAddresses(t);
        value = t.connection.getLong("id");
    }

    @Override
    protected void writeContent(XmlWriter l) {
        l.writeAttribute("id", value);
    }
}
