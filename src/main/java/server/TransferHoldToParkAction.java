package server;

import java.io.IOException;

/**
 * The binary form of LeaveEvent: the call action fields, then user.
 */
public class TransferHoldToParkAction extends CallConnectionProcessor {
    public static final TransferHoldToParkAction INSTANCE = new TransferHoldToParkAction();

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public LeaveEvent createEmpty() {
        return new LeaveEvent();
    }

    @Override
    public String getEventName() {
        return "TransferHoldToParkAction";
    }

    @Override
    public void readState(final ActionTarget target, final RecordInput reader, final int version) throws IOException {
        super.readState(target, reader, version);
        final LeaveEvent object = (LeaveEvent) target;
        object.user = reader.readJid();
    }

    @Override
    public void writeState(final ActionTarget target, final PacketWriter writer) throws IOException {
        super.writeState(target, writer);
        final LeaveEvent object = (LeaveEvent) target;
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
        final LeaveEvent object = (LeaveEvent) target;
        final LeaveEvent other = (LeaveEvent) o;
        return java.util.Objects.equals(object.user, other.user);
    }
}
