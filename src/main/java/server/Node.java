package server;

/**
 * A part of the model that belongs to a parent part (an entry store or a channel) and stands for
 * one key: the entries of an AbstractEntryStore (ChannelEvent) and the per-key state nodes
 * (StateTrackingNode). Its key is its payload.
 */
public abstract class Node extends SceneNode {
	private final Listener parent;

	protected Node(Session session, Listener parent) {
		super(session);
		this.parent = parent;
	}

	public Listener getParent() {
		return parent;
	}

	/**
	 * The key the node stands for.
	 */
	public abstract Object getPayload();

	public Object getKey() {
		return getPayload();
	}

	@Override
	public Object getRoot() {
		return getPayload();
	}
}
