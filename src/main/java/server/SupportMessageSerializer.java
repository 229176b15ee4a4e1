/*
 * Serializes Support events, whose ActionElement carries an action string after the superclass
 * envelope. The AbstractEvent overrides cast the state and delegate to typed versions, which add
 * the action to reading, writing and comparison.
 */
package server;

import java.io.IOException;

public class SupportMessageSerializer extends NotifyType {
    public static final SupportMessageSerializer INSTANCE = new SupportMessageSerializer();

    public void readFields(ActionElement state, RecordInput in, int version) throws IOException {
        super.readFields(state, in, version);
        // Read after the superclass fields, which matches the order in which writeFields writes
        // them.
        state.action = in.readUTF();
    }

    public void writeFields(ActionElement state, PacketWriter out) throws IOException {
        // Calls the superclass writeEnvelope explicitly. An unqualified call would reach this
        // class's override and loop back into writeFields.
        super.writeEnvelope(state, out);
        out.writeUTF(state.action);
    }

    /**
     * Returns true when both arguments are the same reference. Otherwise both must be non-null,
     * pass the superclass sameKind check, and carry actions that are both null or equal.
     */
    protected boolean equalsFields(ActionElement o, Object x, boolean ignoreConfigured) {
        if (o == x) {
            return true;
        } else if (o == null || x == null) {
            return false;
        }
        final boolean equal;
        // super is required here. This class's sameKind override calls equalsFields, so an
        // unqualified call would recurse.
        equal = super.sameKind(o, x, ignoreConfigured);
        if (!equal) {
            return false;
        }
        final ActionElement other = (ActionElement) x;
        if (o.action == null) {
            if (other.action != null) {
                return false;
            }
        } else if (!o.action.equals(other.action)) {
            return false;
        }
        return true;
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public ActionElement createEmpty() {
        return new ActionElement();
    }

    @Override
    public String getEventName() {
        return "Support"; //$NON-NLS-1$
    }

    @Override
    protected boolean sameKind(AbstractEvent state, Object x, boolean ignoreConfigured) {
        return equalsFields((ActionElement) state, x, ignoreConfigured);
    }

    @Override
    public void writeEnvelope(AbstractEvent state, PacketWriter out) throws IOException {
        writeFields((ActionElement) state, out);
    }

    @Override
    public void readFields(AbstractEvent state, RecordInput in, int version) throws IOException {
        readFields((ActionElement) state, in, version);
    }
}
