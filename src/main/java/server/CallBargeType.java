/*
 * Codec for the CallBarge event, a RedirectStateEvent. The parent handles the shared fields, and
 * this class reads, writes and compares the barge target after them. The typed overloads do the
 * work, and the ActionTarget overrides cast and forward to them.
 */
package server;

import java.io.IOException;

public class CallBargeType extends CallConnectionProcessor {

	public static final CallBargeType INSTANCE = new CallBargeType();

	public void readState(RedirectStateEvent event, RecordInput dataStream, int version) throws IOException {
		super.readState(event, dataStream, version);
		event.bargeTarget = dataStream.readJid();
		// The channel key and channel that follow the target are read and dropped. They still have
		// to be consumed so the stream stays aligned with the two placeholders writeState emits.
		dataStream.readChannelKey();
		dataStream.readChannel();
	}

	public void writeState(RedirectStateEvent event, PacketWriter b) throws IOException {
		super.writeState(event,b);
		b.writeJid(event.bargeTarget);
		// Null placeholders keep the record layout that readState expects after the barge target.
		b.writeChannelKey((ChannelKey) null);
		b.writeChannel((ChannelName) null);
	}

	/**
	 * Same-reference and null checks come first, then the parent's comparison. On top of that, two
	 * events match only if their barge targets are both null or equal. The strict flag reaches
	 * only the parent.
	 */
	protected boolean equalsState(RedirectStateEvent self, Object obj, boolean strict) {
		if (self == obj)
			return true;
		if (self == null || obj == null)
			return false;
		if (!super.equalsState(self, obj, strict))
			return false;
		RedirectStateEvent other = (RedirectStateEvent) obj;
		if (self.bargeTarget == null) {
			if (other.bargeTarget != null)
				return false;
		} else if (!self.bargeTarget.equals(other.bargeTarget))
			return false;
		return true;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public RedirectStateEvent createEmpty() {
		return new RedirectStateEvent();
	}
	
	@Override
	public String getEventName() {
		return "CallBarge";
	}

	/**
	 * The call hierarchy's state hooks, narrowed to RedirectStateEvent.
	 */
	@Override
	public void readState(ActionTarget event, RecordInput dataStream, int version) throws IOException {
		// Any ActionTarget that is not a RedirectStateEvent fails here with ClassCastException.
		readState((RedirectStateEvent) event, dataStream, version);
	}

	@Override
	public void writeState(ActionTarget event, PacketWriter b) throws IOException {
		writeState((RedirectStateEvent) event, b);
	}

	@Override
	protected boolean equalsState(ActionTarget self, Object obj, boolean strict) {
		return equalsState((RedirectStateEvent) self, obj, strict);
	}
}
