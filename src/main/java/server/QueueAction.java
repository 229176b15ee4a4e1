/*
 * Serializes QueueActionEvent as a singleton. It extends the parent body with the queue's
 * extension address, both on write and on read, and adds that address to equality. Each inherited
 * hook casts its event to QueueActionEvent and delegates to the three typed methods readBody,
 * writeBody and sameKind.
 */
package server;

import java.io.IOException;

public class QueueAction extends PbxActionSerializer {

	/**
	 * A single shared instance, since the serializer holds no per-event state.
	 */
	public static final QueueAction INSTANCE = new QueueAction();

	@Override
	public int getVersion() {
		return 0;
	}

	@Override
	public QueueActionEvent createEmpty() {
		return new QueueActionEvent();
	}

	@Override
	public String getEventName() {
		return "AbstractQueueAction";
	}

	/**
	 * True for the same reference. False when either side is null or the parent body differs.
	 * Otherwise true only when the queues are equal, and two null queues count as equal.
	 */
	protected boolean sameKind(QueueActionEvent event, Object o, boolean withOidCheck) {
		if (event == o)
			return true;
		if (event == null || o == null)
			return false;
		if (!super.equalsBody(event, o, withOidCheck))
			return false;

		QueueActionEvent other = (QueueActionEvent) o;
		if (event.queue == null) {
			if (other.queue != null)
				return false;
		} else if (!event.queue.equals(other.queue))
			return false;
		return true;
	}

	/**
	 * Reads in the same order writeBody writes: parent body first, then the queue address. If one
	 * order changed without the other, queue would be read from the wrong bytes.
	 */
	public void readBody(QueueActionEvent event, RecordInput source, int v) throws IOException {
		super.readBody(event, source, v);
		event.queue = source.readExtensionAddress();

	}

	public void writeBody(QueueActionEvent event, PacketWriter target) throws IOException {
		super.writeBody(event, target);
		target.writeExtensionAddress(event.queue);
	}

	/**
	 * This and the overrides below throw ClassCastException for any event that is not a
	 * QueueActionEvent.
	 */
	@Override
	protected boolean equalsBody(ActionVisitor o1, Object o2, boolean withOidCheck) {
		return sameKind((QueueActionEvent) o1, o2, withOidCheck);
	}

	@Override
	public void writeBody(ActionVisitor o1, PacketWriter o2) throws IOException {
		writeBody((QueueActionEvent) o1, o2);
	}

	@Override
	public void readBody(ActionVisitor o1, RecordInput o2, int o3) throws IOException {
		readBody((QueueActionEvent) o1, o2, o3);
	}

	@Override
	protected boolean equalsFields(ActionDispatcher o1, Object o2, boolean o3) {
		return sameKind((QueueActionEvent) o1, o2, o3);
	}

	@Override
	public void writeFields(ActionDispatcher o1, PacketWriter o2) throws IOException {
		writeBody((QueueActionEvent) o1, o2);
	}

	@Override
	public void readFields(ActionDispatcher o1, RecordInput o2, int o3) throws IOException {
		readBody((QueueActionEvent) o1, o2, o3);
	}

	@Override
	protected boolean sameKind(AbstractEvent o1, Object o2, boolean o3) {
		return sameKind((QueueActionEvent) o1, o2, o3);
	}

	@Override
	public void write(AbstractEvent o1, PacketWriter o2) throws IOException {
		writeBody((QueueActionEvent) o1, o2);
	}

	@Override
	public void read(AbstractEvent o1, RecordInput o2, int o3) throws IOException {
		readBody((QueueActionEvent) o1, o2, o3);
	}
}
