package server;

import java.io.IOException;

/**
 * The binary form of TransferStartEvent: the call action fields, then target, toVoicemail.
 */
public class TransferStartEventSerializer extends CallConnectionProcessor {
    public static final TransferStartEventSerializer INSTANCE = new TransferStartEventSerializer();

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public TransferStartEvent createEmpty() {
        return new TransferStartEvent();
    }

    @Override
    public String getEventName() {
        return "TransferStartAction";
    }

    @Override
    public void readState(final ActionTarget target, final RecordInput reader, final int version) throws IOException {
        super.readState(target, reader, version);
        final TransferStartEvent object = (TransferStartEvent) target;
        object.target = reader.readServerExtension();
        object.toVoicemail = reader.readBoolean();
    }

    @Override
    public void writeState(final ActionTarget target, final PacketWriter writer) throws IOException {
        super.writeState(target, writer);
        final TransferStartEvent object = (TransferStartEvent) target;
        writer.writeServerExtension(object.target);
        writer.writeBoolean(object.toVoicemail);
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
        final TransferStartEvent object = (TransferStartEvent) target;
        final TransferStartEvent other = (TransferStartEvent) o;
        return java.util.Objects.equals(object.target, other.target) && object.toVoicemail == other.toVoicemail;
    }
}
