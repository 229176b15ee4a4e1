package server;

import java.io.IOException;

/**
 * Serializes EventBase3Holder as the base fields, then the stamp of the queue list.
 */
public class EventBase3HolderSerializer extends NotifyType {
	public static final EventBase3HolderSerializer INSTANCE = new EventBase3HolderSerializer();

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public EventBase3Holder createEmpty() {
		return new EventBase3Holder();
	}

	@Override
	public String getEventName() {
		return "QueueListChanged";
	}

	@Override
	protected boolean sameKind(final AbstractEvent event, final Object obj, final boolean strict) {
		if (event == obj)
			return true;
		if (event == null || obj == null)
			return false;
		if (!super.sameKind(event, obj, strict))
			return false;
		final VersionStamp parent = ((EventBase3Holder) event).parent;
		final VersionStamp other = ((EventBase3Holder) obj).parent;
		if (parent == null)
			return other == null;
		return parent.equalsStamp(other);
	}

	@Override
	public void write(final AbstractEvent event, final PacketWriter out) throws IOException {
		super.write(event, out);
		out.writeVersionStamp(((EventBase3Holder) event).parent);
	}

	@Override
	public void read(final AbstractEvent event, final RecordInput in, final int version) throws IOException {
		super.read(event, in, version);
		((EventBase3Holder) event).parent = in.readVersionStamp();
	}
}
