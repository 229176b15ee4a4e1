package server;

import java.io.IOException;

/**
 * Serializer of the items identified by an id (AbstractUserItem): the base fields, then the id.
 * The kind is abstract, so it neither creates nor names an instance; subclasses do.
 */
public class ItemState extends NotifyType {
	public static final ItemState DEFAULT = new ItemState();

	@Override
	public void read(AbstractEvent event, RecordInput r, int version) throws IOException {
		super.read(event, r, version);
		// Same order as write.
		((AbstractUserItem) event).itemId = r.readDeviceId();
	}

	@Override
	public void write(AbstractEvent event, PacketWriter w) throws IOException {
		super.write(event, w);
		w.writeDeviceId(((AbstractUserItem) event).itemId);
	}

	@Override
	public int computeHash(AbstractEvent event) {
		DeviceId id = ((AbstractUserItem) event).itemId;
		return 31 * super.computeHash(event) + (id == null ? 0 : id.hashCode());
	}

	@Override
	protected boolean sameKind(AbstractEvent event, Object other, boolean compareAllFields) {
		if (event == other) {
			return true;
		}
		if (event == null || other == null) {
			return false;
		}
		if (!super.sameKind(event, other, compareAllFields)) {
			return false;
		}
		DeviceId id = ((AbstractUserItem) event).itemId;
		DeviceId otherId = ((AbstractUserItem) other).itemId;
		return id == null ? otherId == null : id.equals(otherId);
	}

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public AbstractUserItem createEmpty() {
		assert false;
		return null;
	}

	@Override
	public String getEventName() {
		assert false;
		return "Item";
	}
}
