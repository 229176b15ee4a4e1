package server;

/**
 * A call waiting in a queue ("QueueEntry"): the queue id, the call, its position and its wait in seconds.
 */
public class QueueEntry extends QidRequest {
    public VersionedId callId;
    public int position;
    public long wait;

    @Override
    public QueueEntrySerializer getTypedSerializer() {
        return QueueEntrySerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void readContent(StanzaBase in) {
        super.readContent(in);
        callId = in.connection.getVersionedId("callId");
        position = in.connection.getInt("position");
        wait = in.connection.getLong("wait");
    }

    @Override
    protected void writeQid(XmlWriter out) {
        super.writeQid(out);
        out.attribute("callId", callId).attribute("position", position).attribute("wait", wait);
    }

    @Override
    protected boolean isCompact() {
        return true;
    }
}
