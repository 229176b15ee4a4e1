package server;

/**
 * A call has ended ("CallDead"): the call's id; hostId is the server that hosted it.
 */
public class CallDeadEvent extends AbstractIdentifiedEvent {
    public ServerName hostId;

    public CallDeadEvent() {
    }

    public CallDeadEvent(VersionedId id) {
        super(id);
    }

    @Override
    public CallDeadType getTypedSerializer() {
        return CallDeadType.INSTANCE;
    }

    @Override
    protected void readContent(StanzaBase reader) {
        readFromStream(reader);
    }

    @Override
    protected void writeContent(XmlWriter writer) {
        writeHeader(writer);
        super.writeContent(writer);
        writer.closeDocument();
    }
}
