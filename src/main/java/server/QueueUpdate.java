package server;

/**
 * A queue changed ("QueueUpdate"): the queue id and the stamp of the change.
 */
public class QueueUpdate extends QidRequest {
    public VersionStamp timestamp;

    @Override
    public QueueUpdateSerializer getTypedSerializer() {
        return QueueUpdateSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void readContent(StanzaBase in) {
        super.readContent(in);
        timestamp = in.connection.getDate("timestamp");
    }

    @Override
    protected void writeQid(XmlWriter out) {
        super.writeQid(out);
        out.attribute("timestamp", timestamp);
    }

    @Override
    protected boolean isCompact() {
        return true;
    }
}
