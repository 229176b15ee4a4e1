/*
 * Reads, writes and compares ActionTarget objects for the PBX action protocol. Each read, write
 * and equality override, whether it takes an AbstractEvent, an ActionDispatcher or an
 * ActionVisitor, casts its argument to ActionTarget and delegates to readState, writeState or
 * equalsState. All three entry points therefore share one wire format: the base serializer's body
 * followed by id, address and link. createEmpty and getEventName assert false, so with assertions
 * on they fail when called. A single shared INSTANCE is exposed.
 */
package server;

import java.io.IOException;

public class CallConnectionProcessor extends PbxActionSerializer {
    public static final CallConnectionProcessor INSTANCE = new CallConnectionProcessor();

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public ActionTarget createEmpty() {
        // With assertions disabled this returns null, so no empty target is available to read
        // into.
        assert false;
        return null;
    }

    @Override
    public String getEventName() {
        // With assertions disabled the name is still returned.
        assert false;
        return "CallConnectionAction";
    }

    @Override
    protected boolean equalsBody(final ActionVisitor object, final Object o, final boolean checkIds) {
        // This cast, like those in the other overrides, throws ClassCastException for anything
        // that is not an ActionTarget.
        return equalsState((ActionTarget) object, o, checkIds);
    }

    @Override
    public void writeBody(final ActionVisitor object, final PacketWriter writer) throws IOException {
        writeState((ActionTarget) object, writer);
    }

    @Override
    public void readBody(final ActionVisitor object, final RecordInput reader, final int version) throws IOException {
        readState((ActionTarget) object, reader, version);
    }

    @Override
    protected boolean equalsFields(final ActionDispatcher object, final Object o, final boolean checkIds) {
        return equalsState((ActionTarget) object, o, checkIds);
    }

    @Override
    public void writeFields(final ActionDispatcher object, final PacketWriter writer) throws IOException {
        writeState((ActionTarget) object, writer);
    }

    @Override
    public void readFields(final ActionDispatcher object, final RecordInput reader, final int version) throws IOException {
        readState((ActionTarget) object, reader, version);
    }

    @Override
    protected boolean sameKind(final AbstractEvent object, final Object o, final boolean checkIds) {
        return equalsState((ActionTarget) object, o, checkIds);
    }

    @Override
    public void write(final AbstractEvent object, final PacketWriter w) throws IOException {
        writeState((ActionTarget) object, w);
    }

    @Override
    public void read(final AbstractEvent object, final RecordInput r, final int version) throws IOException {
        readState((ActionTarget) object, r, version);
    }


    public void readState(final ActionTarget object, final RecordInput reader, final int version) throws IOException {
        // Base fields come first, then id, address and link. writeState uses the same order, so changing one
        // side alone breaks reading.
        super.readBody(object, reader, version);
        object.id = reader.readVersionedId();
        object.address = reader.readTarget();
        object.link = reader.readTarget();
    }

    public void writeState(final ActionTarget object, final PacketWriter writer) throws IOException {
        super.writeBody(object, writer);
        // Each field is written with the writer call whose reader counterpart appears at the same
        // position in readState: versioned id, then two targets.
        writer.writeVersionedId(object.id);
        writer.writeTarget(object.address);
        writer.writeTarget(object.link);
    }

    protected boolean equalsState(final ActionTarget object, final Object o, final boolean checkIds) {
        final ActionTarget other;

        // The same reference is equal and null on either side is unequal. Base fields are compared
        // before id, address and link; two nulls count as equal.
        if (object == o) {
            return true;
        }

        if (object == null || o == null) {
            return false;
        }

        if (!super.equalsBody(object, o, checkIds)) {
            return false;
        }

        // The base check has passed at this point; a non-ActionTarget o would still throw
        // ClassCastException here.
        other = (ActionTarget) o;

        // Objects.equals counts two nulls as equal, so two targets with the same id and address
        // and a null link on both compare equal. checkIds reaches only the base check, and id is
        // compared here either way.
        if (!java.util.Objects.equals(object.id, other.id)
                || !java.util.Objects.equals(object.address, other.address)
                || !java.util.Objects.equals(object.link, other.link)) {
            return false;
        }

        return true;
    }
}
