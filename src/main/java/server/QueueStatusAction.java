package server;

/**
 * Request writer for the "QueueStatus" action: the queue and the member to report on.
 */
public class QueueStatusAction extends ActionBase {

	@Override
	public String getAction() {
		return "QueueStatus";
	}

	protected void writeBody(Buffer output, QueueStatusEvent args) {
		writeField(output, "queue", args.getQueueName());
		writeField(output, "member", args.getStatus());
	}

	@Override
	protected void writeBody(Buffer output, Action args) {
		writeBody(output, (QueueStatusEvent) args);
	}
}
