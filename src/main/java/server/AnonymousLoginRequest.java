package server;

public class AnonymousLoginRequest extends AbstractMessageHandler {
	private final PbxQueueModel owner;
	private final String name;

	public AnonymousLoginRequest(PbxQueueModel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	public void handle(EventSink sink, ServerSession session) {
		QueueStatusEvent event = new QueueStatusEvent();
		// The status of this queue, with all its members.
		event.setQueueName(this.name);
		sink.sendRequest(event, this);
	}

	protected boolean handleEvent(ProcessingError event) {
		// Errors are not treated as handled here.
		return false;
	}

	// forwards every reply; the list-complete event ends the request
	protected boolean handleFilter(AttributeHolder attributeHolder) {
		this.owner.dispatchEvent((SessionEvent)attributeHolder);
		return attributeHolder instanceof QueueStatusCompleteEvent;
	}

	public void close() {
	}
}
