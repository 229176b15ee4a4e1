/*
 * Writes the body of a "QueueSummary" action, whose one "queue" field comes from the message text.
 */
package server;

public class QueueSummaryAction extends ActionBase {
	public String getAction() {
		return "QueueSummary";
	}

	protected void writeQueueSummary(Buffer buffer, QueueSummaryMessage attrMap) {
		this.writeField(buffer, "queue", attrMap.getText());
	}

	/**
	 * ctx must be a QueueSummaryMessage, or the cast throws.
	 */
	protected void writeBody(Buffer buffer, Action ctx) {
		this.writeQueueSummary(buffer, (QueueSummaryMessage)ctx);
	}
}
