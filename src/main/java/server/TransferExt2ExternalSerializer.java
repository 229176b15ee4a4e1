/*
 * Serializes and compares RetargetEvent records. After the parent state, it adds an attended flag
 * and a target string. readState, writeState and equalsState hold the real logic. Every override
 * for a broader type (ActionTarget, ActionVisitor, ActionDispatcher, AbstractEvent) casts its
 * argument to RetargetEvent and delegates to one of them, so any other class throws
 * ClassCastException.
 */
package server;

import java.io.IOException;

public class TransferExt2ExternalSerializer extends CallConnectionProcessor {

	public static final TransferExt2ExternalSerializer INSTANCE = new TransferExt2ExternalSerializer();

	public void readState(RetargetEvent obj, RecordInput in, int version)
			throws IOException {
		// The parent state comes first, then attended, then target. writeState emits the same
		// order, and the two must be changed together.
		super.readState(obj, in, version);
		obj.attended = in.readBoolean();
		obj.target = in.readUTF();
	}

	public void writeState(RetargetEvent obj, PacketWriter out) throws IOException {
		super.writeState(obj, out);
		out.writeBoolean(obj.attended);
		out.writeUTF(obj.target);
	}

	/**
	 * Equal when both are the same reference, or when both are non-null, the parent state matches,
	 * the attended flags agree and the targets are equal; two null targets count as equal.
	 */
	protected boolean equalsState(RetargetEvent obj, Object o2, boolean checkId) {
		if (obj == o2) {
			return true;
		}
		if (obj == null || o2 == null) {
			return false;
		}
		if (!super.equalsState(obj, o2, checkId)) {
			return false;
		}
		RetargetEvent other = (RetargetEvent) o2;

		{
			if (obj.attended != other.attended) {
				return false;
			}
		}

		if (obj.target == null) {
			if (other.target != null) {
				return false;
			}
		} else if (!obj.target.equals(other.target)) {
			return false;
		}

		return true;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public RetargetEvent createEmpty() {
		return new RetargetEvent();
	}

	@Override
	public String getEventName() {
		// The event name differs from both the class name and the record type name.
		return "TransferExt2ExternalAction";
	}

	/**
	 * The overrides below only cast and delegate; behaviour changes belong in the three state
	 * methods above.
	 */
	@Override
	protected boolean equalsState(ActionTarget event, Object o2, boolean checkId) {
		return equalsState((RetargetEvent) event, o2, checkId);
	}

	@Override
	public void writeState(ActionTarget obj, PacketWriter out) throws IOException {
		writeState((RetargetEvent) obj, out);
	}

	@Override
	public void readState(ActionTarget obj, RecordInput in, int version) throws IOException {
		readState((RetargetEvent) obj, in, version);
	}	
	
	@Override
	protected boolean equalsBody(ActionVisitor obj, Object o2, boolean checkId) {
		return equalsState((RetargetEvent) obj, o2, checkId);
	}

	@Override
	public void writeBody(ActionVisitor obj, PacketWriter out) throws IOException {
		writeState((RetargetEvent) obj, out);
	}

	@Override
	public void readBody(ActionVisitor obj, RecordInput in, int version)
			throws IOException {
		readState((RetargetEvent) obj, in, version);
	}
	
	@Override
	protected boolean equalsFields(ActionDispatcher obj, Object o2, boolean checkId) {
		return equalsState((RetargetEvent) obj, o2, checkId);
	}

	@Override
	public void writeFields(ActionDispatcher obj, PacketWriter out) throws IOException {
		writeState((RetargetEvent) obj, out);
	}

	@Override
	public void readFields(ActionDispatcher obj, RecordInput in, int version)
			throws IOException {
		readState((RetargetEvent) obj, in, version);
	}
	
	@Override
	protected boolean sameKind(AbstractEvent obj, Object o2, boolean checkId) {
		return equalsState((RetargetEvent) obj, o2, checkId);
	}

	@Override
	public void write(AbstractEvent obj, PacketWriter out) throws IOException {
		writeState((RetargetEvent) obj, out);
	}

	@Override
	public void read(AbstractEvent obj, RecordInput in, int version)
			throws IOException {
		readState((RetargetEvent) obj, in, version);
	}
}
