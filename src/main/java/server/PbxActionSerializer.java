/*
 * Singleton serializer for PBX actions carried as ActionVisitor. After the base fields it reads
 * and writes a single UTF string, value, in the same order. The ActionDispatcher overrides cast to
 * ActionVisitor and delegate to the body methods. Equality adds a null-safe comparison of value to
 * the base field check.
 */
package server;

import java.io.IOException;

/**
 * Pbx action serializer singleton.
 */
public class PbxActionSerializer extends ActionSerializer {
    public static final PbxActionSerializer INSTANCE = new PbxActionSerializer();

    /**
     * Read body.
     */
    public void readBody(ActionVisitor action, RecordInput in, int version) throws IOException {
        super.readFields(action, in, version);
        // Must mirror writeBody: base fields first, then value.
        action.value = in.readUTF();
    }

    /**
     * Write body.
     */
    public void writeBody(ActionVisitor action, PacketWriter out) throws IOException {
        super.writeFields(action, out);
        out.writeUTF(action.value);
    }

    /**
     * Checks it this action equals to an object.
     */
    protected boolean equalsBody(ActionVisitor action, Object o, boolean strict) {
        if (action == o) {
            return true;
        }
        // Identical references are already handled above, so a null on either side here means
        // unequal.
        if ((action == null) || (o == null)) {
            return false;
        }
        if (!super.equalsFields(action, o, strict)) {
            return false;
        }
        final ActionVisitor other = (ActionVisitor) o;
        // Two null values count as equal.
        if (action.value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!action.value.equals(other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public void readFields(ActionDispatcher action, RecordInput in, int version) throws IOException {
        readBody((ActionVisitor) action, in, version);
    }

    @Override
    public void writeFields(ActionDispatcher action, PacketWriter out) throws IOException {
        writeBody((ActionVisitor) action, out);
    }

    @Override
    protected boolean equalsFields(ActionDispatcher action, Object o, boolean strict) {
        return equalsBody((ActionVisitor) action, o, strict);
    }

    /**
     * Gets version.
     */
    public int getVersion() {
        // Reports version 0; the version passed to readBody is only forwarded to the base read.
        return 0;
    }

    /**
     * Creates an empty action.
     */
    public ActionVisitor createEmpty() {
        return new ActionVisitor();
    }

    /**
     * Gets name.
     */
    public String getEventName() {
        return "PBXAction";
    }
}
