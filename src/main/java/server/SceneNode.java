/*
 * Each node joins a static, singly linked change list when it is created or changed, and the
 * newest stamp any node carried on entry is kept for snapshots. Consumers take the list with
 * popHead and walk it with popNext, which unlinks each node so it can be queued again. Nodes also
 * form a tree through a child collection created on first use. applyFlag and dispatch descend it
 * unless a subclass stops them, while visit runs onVisit children first.
 */
package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Base class for tree nodes that link themselves into a static list of
 * changed nodes.
 */
public abstract class SceneNode implements Listener {

	/**
	 * inList stops a node from being added twice, which would point next back into the list and
	 * form a cycle.
	 */
	private SceneNode next = null;
	private boolean inList;
	private Collection children;
	private boolean dead;

	/**
	 * The identity hash is taken once in the constructor and returned by hashCode, so it stays
	 * fixed for the node's life.
	 */
	private final int hashCode;
	private final static AtomicLong idCounter = new AtomicLong(0);

	/**
	 * Each node gets a unique id in creation order from a shared atomic counter starting at 0.
	 */
	public final long id = idCounter.getAndIncrement();
	protected final Session owner;

	public final VersionStamp timestamp = new VersionStamp();

	private static SceneNode head = null;

	/**
	 * The newest timestamp any node carried when it entered the changed list.
	 */
	private static final VersionStamp latest = new VersionStamp(0L);

	/**
	 * Detaches the whole list and returns its old head. Nodes keep inList set until popNext or
	 * reset clears it, so register will not queue them again meanwhile.
	 */
	public static SceneNode popHead() {
		SceneNode h = head;
		head = null;
		return h;
	}

	protected SceneNode(Session owner) {
		this.owner = owner;
		hashCode = super.hashCode();

		// The constructor stamps the node, then register stamps it again and links it, since
		// inList is still false.
		timestamp.update();
		register();
	}

	protected void addChild(SceneNode node) {
		assert node != null;
		// The children collection is created on the first add, by default a HashSet, so duplicates
		// are dropped and order is not kept.
		if (getChildren() == null) {
			setChildren(createChildren());
		}
		getChildren().add(node);
	}

	protected Collection createChildren() {
		return new HashSet();
	}

	/**
	 * Clears this node's link and inList flag and returns the next node, so a walk from popHead
	 * can queue nodes again as it goes.
	 */
	public SceneNode popNext() {
		SceneNode n = next;
		next = null;
		inList = false;
		return n;
	}

	public final Collection getChildren() {
		return children;
	}

	public abstract Object getRoot();

	public final Session getOwner() {
		return owner;
	}

	public int hashCode() {
		return hashCode;
	}

	public boolean isDead() {
		return dead;
	}

	public boolean accepts(Visitor visitor) {
		return true;
	}

	public boolean isActive(Visitor visitor) {
		return !isDead();
	}

	/**
	 * Only a node not yet listed is stamped and linked, so repeated changes before the list is
	 * drained leave a single entry that keeps its first new stamp.
	 */
	protected void register() {
		if (inList) {
			return;
		}
		timestamp.update();
		link();
	}

	private void link() {
		next = head;
		head = this;
		inList = true;
		// latest only moves forward: a node linked with an older stamp, as touch allows, does not
		// lower it.
		if (timestamp.isAfter(latest)) {
			latest.copyFrom(timestamp);
		}
	}

	/**
	 * A copy of the newest change stamp of the model, for the model state sent with a sync.
	 */
	public static VersionStamp takeSnapshot() {
		// Returns a copy, so callers cannot change latest.
		VersionStamp snapshot = new VersionStamp(0L);
		snapshot.copyFrom(latest);
		return snapshot;
	}

	/**
	 * Unlike register, touch sets a given stamp rather than a fresh one, and sets it even when the
	 * node is already listed. A dead node gets the stamp but is not linked.
	 */
	protected final void touch(VersionStamp stamp) {
		timestamp.copyFrom(stamp);

		if (inList || isDead()) {
			return;
		}
		link();
	}

	public final void applyFlag(boolean flag) {
		if (shouldStop(flag)) {
			return;
		}

		Collection c = getChildren();
		if (c != null) {
			Iterator it = c.iterator();
			while (it.hasNext()) {
				SceneNode n = (SceneNode) it.next();
				n.applyFlag(flag);
			}
		}
	}

	/**
	 * A subclass returns true to stop applyFlag at this node, which skips its whole subtree.
	 */
	protected boolean shouldStop(boolean flag) {
		return false;
	}

	public final void dispatch() {
		if (isHandled()) {
			return;
		}
		Collection c = getChildren();
		if (c != null) {
			Iterator it = c.iterator();
			while (it.hasNext()) {
				SceneNode n = (SceneNode) it.next();
				n.dispatch();
			}
		}

	}

	protected boolean isHandled() {
		return false;
	}

	public void reset() {
		inList = false;
	}

	protected boolean removeChild(SceneNode child) {
		Collection c = getChildren();
		if (c != null) {
			return c.remove(child);
		}
		return false;
	}

	protected final void setChildren(Collection value) {
		children = value;
	}

	/**
	 * A change of state queues the node before the flag is stored, so a node newly marked dead
	 * still enters the list once; setting the same value again does nothing.
	 */
	public void setDead(boolean newValue) {
		if (dead != newValue) {
			register();
		}
		dead = newValue;
	}

	public void onEvent(StubDP event) {

	}

	public final void visit(ChangeTracker changes, Visitor visitor) {
		Collection c = getChildren();
		if (c != null) {
			// Iterating over a copy lets onVisit add or remove children without breaking the loop.
			Iterator it = new ArrayList(c).iterator();
			while (it.hasNext()) {
				SceneNode n = (SceneNode) it.next();
				n.visit(changes, visitor);
			}
		}

		// After its children, this node runs onVisit only when the tracker's common state is
		// before this node's stamp.
		if (changes.isCommonAltChanged(timestamp)) {
			try {
				onVisit(changes, visitor);
			} catch (Throwable t) {
				Log.logException(t);
			}
		}
	}

	protected void onVisit(ChangeTracker changes, Visitor visitor) {
		// nothing
	}

	/**
	 * Marks the whole subtree dead, children before parent, which queues each node whose flag
	 * changes.
	 */
	public void clear() {
		Collection c = getChildren();
		if (c != null) {
			Iterator it = new ArrayList(c).iterator();
			while (it.hasNext()) {
				SceneNode n = (SceneNode) it.next();
				n.clear();
			}
		}

		setDead(true);
	}

	/**
	 * Counts the nodes by walking from head, so the cost grows with the length of the list.
	 */
	public static int countNodes() {
		int result = 0;
		for (SceneNode sn = head; sn != null; sn = sn.next) {
			result += 1;
		}
		return result;
	}

}
