package server;

import java.io.IOException;

/**
 * The binary form of JoinEvent: the call action fields, then user. Its event name follows the
 * transfer actions beside it (nothing in the tree names it).
 */
public class JoinEventSerializer extends CallConnectionProcessor {
    public static final JoinEventSerializer INSTANCE = new JoinEventSerializer();

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public JoinEvent createEmpty() {
        return new JoinEvent();
    }

    @Override
    public String getEventName() {
        return "TransferToUserAction";
    }

    @Override
    public void readState(final ActionTarget target, final RecordInput reader, final int version) throws IOException {
        super.readState(target, reader, version);
        final JoinEvent object = (JoinEvent) target;
        object.user = reader.readJid();
    }

    @Override
    public void writeState(final ActionTarget target, final PacketWriter writer) throws IOException {
        super.writeState(target, writer);
        final JoinEvent object = (JoinEvent) target;
        writer.writeJid(object.user);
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
        final JoinEvent object = (JoinEvent) target;
        final JoinEvent other = (JoinEvent) o;
        return java.util.Objects.equals(object.user, other.user);
    }
}
