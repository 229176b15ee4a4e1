/*
 * Message handler that, when handled, sends one penalty request for a queue member. The request is
 * built from the member's location, the penalty and the queue's name. close does nothing.
 */
package server;

public class PenaltyAction extends AbstractMessageHandler {
	private final QueueMember queue;
	private final int penalty;

	public PenaltyAction(QueueMember queue, int penalty) {
		assert queue != null;
		assert penalty >= 0 : "Penalty must not be negative";
		this.queue = queue;
		this.penalty = penalty;
	}

	@Override
	public void close() {
	}

	@Override
	public void handle(EventSink sender,
			ServerSession context) {
		sender.sendRequest(new QueuePenaltyRequest(queue
				.getLocation(), penalty, queue.getQueue().getName()), this);
	}
}
