package server;

/**
 * The status of a queue ("QueueStatus"): the queue id and the status text.
 */
public class QueueStatus extends QidRequest {
    public String status;

    @Override
    public QueueStatusSerializer getTypedSerializer() {
        return QueueStatusSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void readContent(StanzaBase in) {
        super.readContent(in);
        status = in.connection.getAttribute("status");
    }

    @Override
    protected void writeQid(XmlWriter out) {
        super.writeQid(out);
        out.attribute("status", (CharSequence) status);
    }

    @Override
    protected boolean isCompact() {
        return true;
    }
}
