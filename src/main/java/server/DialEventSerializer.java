package server;

import java.io.IOException;

/**
 * The binary form of DialEvent: the call action fields, then action.
 */
public class DialEventSerializer extends CallConnectionProcessor {
    public static final DialEventSerializer INSTANCE = new DialEventSerializer();

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public DialEvent createEmpty() {
        return new DialEvent();
    }

    @Override
    public String getEventName() {
        return "DialAction";
    }

    @Override
    public void readState(final ActionTarget target, final RecordInput reader, final int version) throws IOException {
        super.readState(target, reader, version);
        final DialEvent object = (DialEvent) target;
        object.action = reader.readUTF();
    }

    @Override
    public void writeState(final ActionTarget target, final PacketWriter writer) throws IOException {
        super.writeState(target, writer);
        final DialEvent object = (DialEvent) target;
        writer.writeUTF(object.action);
    }

    @Override
    protected boolean equalsState(final ActionTarget target, final Object o, final boolean checkIds) {
        if (target == o) {
            return true;
        }
        if (target == null || o == null) {
            return false;
        }
        if (!super.equalsState(target, o, checkIds)) {
            return false;
        }
        final DialEvent object = (DialEvent) target;
        final DialEvent other = (DialEvent) o;
        return java.util.Objects.equals(object.action, other.action);
    }
}
