package server;

/**
 * A call changed ("CallUpdate"): the call and the stamp of its change.
 */
public class CallUpdateMessage extends AbstractStateHolder {
    public VersionedId callId;
    public VersionStamp timestamp;

    @Override
    public CallUpdateSerializer getTypedSerializer() {
        return CallUpdateSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void writeContent(XmlWriter out) {
        writeHeader(out);
        out.attribute("callId", callId).attribute("timestamp", timestamp).endElement();
        writeFooter(out);
    }

    @Override
    protected void readContent(StanzaBase in) {
        callId = in.connection.getVersionedId("callId");
        timestamp = in.connection.getDate("timestamp");
    }
}
