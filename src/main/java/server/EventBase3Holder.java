package server;

/**
 * The queue list of a PBX changed (PbxQueueModel read queues.conf again). parent is the stamp of
 * the configuration it was read from; the addresses are the PBX's. The PBX's QueuesNode takes the
 * stamp as the stamp of its queue list, so clients that hold an older list get it again. It is
 * never sent to HUD clients.
 */
public class EventBase3Holder extends AbstractStateHolder {
    public VersionStamp parent;

    @Override
    public EventBase3HolderSerializer getTypedSerializer() {
        return EventBase3HolderSerializer.INSTANCE;
    }

    @Override
    public ObjectSerializer getSerializer() {
        return getTypedSerializer();
    }

    @Override
    protected void readContent(StanzaBase reader) {
        parent = reader.connection.getDate("ts");
    }

    @Override
    protected void writeContent(XmlWriter writer) {
        writeHeader(writer);
        writer.writeAttribute("ts", parent);
        writer.closeDocument();
    }

    @Override
    public boolean shouldSend(ConnectionInfo info) {
        return false;
    }
}
