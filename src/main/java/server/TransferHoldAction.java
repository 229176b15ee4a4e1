package server;

import java.io.IOException;

/**
 * The binary form of RedirectEvent: the call action fields, then target.
 */
public class TransferHoldAction extends CallConnectionProcessor {
    public static final TransferHoldAction INSTANCE = new TransferHoldAction();

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public RedirectEvent createEmpty() {
        return new RedirectEvent();
    }

    @Override
    public String getEventName() {
        return "TransferHoldAction";
    }

    @Override
    public void readState(final ActionTarget target, final RecordInput reader, final int version) throws IOException {
        super.readState(target, reader, version);
        final RedirectEvent object = (RedirectEvent) target;
        object.target = reader.readUTF();
    }

    @Override
    public void writeState(final ActionTarget target, final PacketWriter writer) throws IOException {
        super.writeState(target, writer);
        final RedirectEvent object = (RedirectEvent) target;
        writer.writeUTF(object.target);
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
        final RedirectEvent object = (RedirectEvent) target;
        final RedirectEvent other = (RedirectEvent) o;
        return java.util.Objects.equals(object.target, other.target);
    }
}
