/*
 * Wraps a call queue for admin data. It keeps the queue's address as its ID and the queue's name,
 * and builds a "queue" element in the hud:admin:data namespace that the queue attaches to.
 */
package server;

public class HudAdminQueue extends ConnectionBase {
	protected ExtensionAddress identifier;
	private String queueName;

	public HudAdminQueue(CallQueue queue) {
		identifier = queue.getAddress();
		this.configure(queue);
	}

	/**
	 * Leaves identifier, queueName and root unset, so getId throws NullPointerException until
	 * identifier is assigned.
	 */
	public HudAdminQueue() {}

	protected void configure(CallQueue queue) {
		queueName = queue.getName();
		root = new XmlElement(new NamePair("hud:admin:data", "queue")); //$NON-NLS-1$ //$NON-NLS-2$
		queue.attachElement(root);
	}

	@Override
	protected void onSessionReady(ServerSession session) {}

	public String getId() {
		return identifier.toString();
	}

	public String getQueueName() {
		return queueName;
	}
}
