/*
 * Singleton serializer for PresenceStanza events named "Subscription". After the inherited fields
 * it writes message and then the presence type as its code string, and reads them back in that
 * order. The three AbstractEvent overrides cast to PresenceStanza and delegate to the typed
 * methods.
 */
package server;

import java.io.IOException;

public class SubscriptionSerializer extends ChatType {
	public static final SubscriptionSerializer INSTANCE = new SubscriptionSerializer();

	public void readFields(PresenceStanza kh, RecordInput di, int i)
			throws IOException {
		super.read(kh, di, i);
		kh.message = di.readUTF();
		String s = di.readUTF();
		// A null code stays a null presenceType, and any other code is mapped back with
		// PresenceType.fromCode.
		kh.presenceType = s == null ? null : PresenceType.fromCode(s);
	}

	public void writeFields(PresenceStanza kh, PacketWriter to)
			throws IOException {
		super.write(kh, to);
		to.writeUTF(kh.message);
		to.writeUTF(kh.presenceType == null ? null : kh.presenceType.getCode());
	}

	/**
	 * Identical references are equal. Otherwise both objects must be non-null and the inherited
	 * check must pass, and message and presenceType must each be both null or be equal.
	 */
	protected boolean equalFields(PresenceStanza kh, Object x, boolean z) {
		if (kh == x) {
			return true;
		}
		if (kh == null || x == null) {
			return false;
		}
		if (!super.sameKind(kh, x, z)) {
			return false;
		} else {
			final PresenceStanza that = (PresenceStanza) x;
			if (kh.message == null) {
				if (that.message != null) {
					return false;
				}
			} else {
				if (!kh.message.equals(that.message)) {
					return false;
				}
			}
			if (kh.presenceType == null) {
				if (that.presenceType != null) {
					return false;
				}
			} else {
				if (!kh.presenceType.equals(that.presenceType)) {
					return false;
				}
			}
		}

		return true;
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public PresenceStanza createEmpty() {
		return new PresenceStanza();
	}

	@Override
	public String getEventName() {
		return "Subscription";
	}

	@Override
	protected boolean sameKind(AbstractEvent oi, Object o, boolean z) {
		return this.equalFields((PresenceStanza) oi, o, z);
	}

	@Override
	public void read(AbstractEvent oi, RecordInput es1, int i)
			throws IOException {
		this.readFields((PresenceStanza) oi, es1, i);
	}

	@Override
	public void write(AbstractEvent oi, PacketWriter p) throws IOException {
		this.writeFields((PresenceStanza) oi, p);
	}
}
