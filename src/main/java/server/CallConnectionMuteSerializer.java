/*
 * Singleton serializer for MuteEvent. readFields and writeFields handle the inherited state, then
 * connectionId as UTF, then the mute flag. equalFields compares those fields. Every override for
 * ActionTarget, ActionVisitor, ActionDispatcher and AbstractEvent casts its argument to MuteEvent
 * and delegates to one of these three typed methods, so all entry points share one field order and
 * one equality rule.
 */
package server;

import java.io.IOException;

public class CallConnectionMuteSerializer extends CallConnectionProcessor {
	public static final CallConnectionMuteSerializer INSTANCE = new CallConnectionMuteSerializer();

	/**
	 * The order here must match writeFields exactly: state, connection id, mute. Changing one side
	 * alone misaligns every later read.
	 */
	public void readFields(MuteEvent ec, RecordInput di, int i)
			throws IOException {
		super.readState(ec, di, i);
		ec.connectionId = di.readUTF();
		ec.mute = di.readBoolean();
	}

	public void writeFields(MuteEvent ec, PacketWriter to) throws IOException {
		super.writeState(ec, to);
		to.writeUTF(ec.connectionId);
		to.writeBoolean(ec.mute);
	}

	/**
	 * Identical references are equal and a null on either side is not. Otherwise the inherited
	 * state must match, the connection ids must both be null or be equal, and the mute flags must
	 * agree. x is cast to MuteEvent only after the inherited check passes.
	 */
	protected boolean equalFields(MuteEvent ec, Object x, boolean z) {
		if (ec == x) {
			return true;
		}
		if (ec == null || x == null) {
			return false;
		}
		if (!super.equalsState(ec, x, z)) {
			return false;
		} else {
			final MuteEvent that = (MuteEvent) x;
			if (ec.connectionId == null) {
				if (that.connectionId != null) {
					return false;
				}
			} else {
				if (!ec.connectionId.equals(that.connectionId)) {
					return false;
				}
			}
			if (ec.mute != that.mute) {
				return false;
			}
		}

		return true;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public MuteEvent createEmpty() {
		return new MuteEvent();
	}

	@Override
	public String getEventName() {
		return "CallConnectionMuteAction";
	}

	/**
	 * Casting a non-MuteEvent argument here, or in any of the delegating overrides below, throws
	 * ClassCastException.
	 */
	@Override
	 protected boolean equalsState(ActionTarget h,
			Object o, boolean z) {
		return this.equalFields((MuteEvent) h, o, z);
	}

	@Override
	public void writeState(ActionTarget h, PacketWriter p)
			throws IOException {
		this.writeFields((MuteEvent) h, p);
	}

	@Override
	public void readState(ActionTarget h, RecordInput es1,
			int i) throws IOException {
		this.readFields((MuteEvent) h, es1, i);
	}

	@Override
	protected boolean equalsBody(ActionVisitor ho,
			Object o, boolean z) {
		return this.equalFields((MuteEvent) ho, o, z);
	}

	@Override
	public void writeBody(ActionVisitor ho, PacketWriter p)
			throws IOException {
		this.writeFields((MuteEvent) ho, p);
	}

	@Override
	public void readBody(ActionVisitor ho, RecordInput es1,
			int i) throws IOException {
		this.readFields((MuteEvent) ho, es1, i);
	}

	@Override
	 protected boolean equalsFields(ActionDispatcher x,
			Object o, boolean z) {
		return this.equalFields((MuteEvent) x, o, z);
	}

	@Override
	public void writeFields(ActionDispatcher x, PacketWriter p)
			throws IOException {
		this.writeFields((MuteEvent) x, p);
	}

	@Override
	public void readFields(ActionDispatcher x, RecordInput es1,
			int i) throws IOException {
		this.readFields((MuteEvent) x, es1, i);
	}

	@Override
	protected boolean sameKind(AbstractEvent oi, Object o, boolean z) {
		return this.equalFields((MuteEvent) oi, o, z);
	}

	@Override
	public void read(AbstractEvent oi, RecordInput es1, int i)
			throws IOException {
		this.readFields((MuteEvent) oi, es1, i);
	}

	@Override
	public void write(AbstractEvent oi, PacketWriter p) throws IOException {
		this.writeFields((MuteEvent) oi, p);
	}
}
