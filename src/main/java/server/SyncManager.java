/*
 * Keeps server connections in step with the model. Setup runs on the main thread and sync runs on
 * the model thread. Each sync call drains the pending scene nodes into one event buffer and hands
 * it, with a model snapshot, to a QueueRefreshTask. It then starts a full first sync for at most
 * one waiting connection. Connections wait in FIFO order after add until their turn, and remove
 * drops them from both the registry and the queue. The package-private methods take events and a
 * connection and either push handlers or set and clear pending flags.
 */
package server;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

public class SyncManager {

	final ServerConnectionRegistry connects = new ServerConnectionRegistry();
	private final Queue waitingQueue = new LinkedList();

	private final Session server;
	/**
	 * sync feeds these counters through matches, with per-cycle node and buffer counts, rather
	 * than through increment.
	 */
	private final StatCounter objectsSync = new TrafficCounter("sync.objs"); //$NON-NLS-1$
	private final StatCounter eventsSync = new TrafficCounter("sync.events");
	private long lastSyncTime;

	public SyncManager(Session server) {
		assert server != null;
		assert ThreadChecks.isMainThread();
		this.server = server;
	}

	public void add(Object connectId, ServerConnection connection) {
		connects.register(connectId, connection);
		waitingQueue.add(connectId);

		// Asks the server for a sync so that the new connection is picked up soon.
		server.requestSync();
		Log.logFinest("User added to queue of waiting for full(first) synchronization. Queue size:"
				+ waitingQueue.size());
	}

	/**
	 * An event that is not a delta is logged as severe but is still handed to every connection
	 * that getSynchronizedConnections returns.
	 */
	public void broadcast(AbstractEvent event) {
		// must be broadcasted only temporary events that doesn't require full
		// synchronization.
		if (!event.isDelta()) {
			Log.logSevere("Sync event sent as broadcast : "
					+ event.getClass().getSimpleName());
		}
		for (ServerConnection c : (Collection<ServerConnection>) connects.getSynchronizedConnections()) {
			c.supports(event);
		}
	}

	public void initialize() {
		assert ThreadChecks.isMainThread();
	}

	public void onStart() {
	}

	public void onStop() {
	}

	public void remove(Object connectId) {
		connects.remove(connectId);
		// Removing an ID that is not queued leaves the queue unchanged.
		waitingQueue.remove(connectId);
		Log.logFinest("User removed from queue of waiting for full(first) synchronization. Queue size:"
				+ waitingQueue.size());
	}

	public void start() {
		assert ThreadChecks.isMainThread();
	}

	public void sync() {
		assert ThreadChecks.isModelThread();

		SceneNode node = SceneNode.popHead();
		if (node != null) {
			// With no connections, the chain is only walked to its end and nothing is sent.
			if (connects.isEmpty()) {
				while (node != null) {
					// we have no connections to sync, just skip all pending events
					node = node.popNext();
				}
			} else {
				int count = 0;
				SyncEventBuffer stub = new SyncEventBuffer();
				while (node != null) {
					// An error from one node is logged and does not stop the others, and reset
					// runs for each node either way.
					try {
						node.onEvent(stub);
					} catch (AssertionError e) {
						Log.logError("ASSERT", e);
					} catch (Throwable e) {
						Log.logException(e);
					} finally {
						node.reset();
					}
					count++;
					DebugSwitch.MODEL_SYNC_OBJECT.invoke();
					node = node.popNext();
				}
				objectsSync.matches(count);
				eventsSync.matches(stub.size());
				sendSyncBatch(stub);
			}
		}
		// Throttles full syncs to at most one start per call, and only after more than 500 ms
		// since the last one. Since lastSyncTime starts at 0, the first start is immediate. A key
		// whose connection is gone is dropped without updating lastSyncTime, so the next call may
		// start another.
		if (System.currentTimeMillis() - lastSyncTime > 500) {
			Object key = waitingQueue.poll();
			if (key != null) {
				ServerConnection connection = connects.get(key);
				if (connection != null) {
					lastSyncTime = System.currentTimeMillis();
					startSync(connection);
				}
			}
		}
	}

	private void sendSyncBatch(final EventBuffer buffer) {

		ModelState model = new ModelState();
		// The snapshot is taken here, on the model thread, before the batch is handed to the task.
		model.model = SceneNode.takeSnapshot();

		ConnectionRegistry.getInstance().execute(new QueueRefreshTask(this, buffer, model));

	}

	void finishSync(Iterable events) {
		for (Iterator i = events.iterator(); i.hasNext();) {
			AbstractEvent e = (AbstractEvent) i.next();
			e.releasePending();
		}
	}

	void syncEntries(Iterable execs, int id) {
		for (Iterator i = execs.iterator(); i.hasNext();) {
			AbstractEvent e = (AbstractEvent) i.next();
			// Syncable and empty events get enablePending; any other event is only logged.
			if (e.isSyncable() || e.isEmpty()) {
				e.enablePending();
			} else {
				Log.logSevere("Wrong event sent in sync cycle : "
						+ e.getClass().getSimpleName());
			}
		}
	}

	/**
	 * Returns true if at least one syncable or empty event passed the remote's access check and
	 * was handed to the connection. If the connection is found closed, it returns false at once,
	 * even when some events were already sent. A failure while adding a handler is logged, and the
	 * loop moves on.
	 */
	boolean isSyncNeeded(ServerConnection connect, Iterable execs) {
		boolean sent = false;
		for (Iterator i = execs.iterator(); i.hasNext();) {
			AbstractEvent e = (AbstractEvent) i.next();
			if (connect.isClosed())
				return false;
			if (e.isDelta()) {
			}
			if ((e.isSyncable() || e.isEmpty())) {
				if (connect.getRemoteInfo().canAccess(e)) {
					sent = true;
					try {
						connect.addHandler((PacketHandler) e);
					} catch (Throwable t) {
						Log.logException(t);
					}
					DebugSwitch.MODEL_SYNC_OBJECT_SENT.invoke();
				}
			}
		}
		return sent;
	}

	/**
	 * Walks the server model into the connection's change tracker between onStart and onStop, then
	 * schedules the closing task with a fresh snapshot. Any failure is logged and disconnects the
	 * connection.
	 */
	private void startSync(ServerConnection connect) {
		ChangeTracker sync = connect.getState();
		assert Log.logFinest("sync connect");
		try {
			Visitor ctx = connect.getRemoteInfo();
			sync.onStart();
			server.visit(sync, ctx);
			sync.onStop();
			ModelState model = new ModelState();
			model.model = SceneNode.takeSnapshot();

			ConnectionRegistry.getInstance().execute(
					new CallCloseTask(this, connect, sync, model));

		} catch (Throwable t) {
			Log.logException(t);
			connect.disconnect();
		}
	}

	/**
	 * Unlike isSyncNeeded, this sends every event with no access or kind check, and lets
	 * exceptions propagate. It stops quietly once the connection is closed.
	 */
	final void removeEntries(ServerConnection connect, Iterable execs) {
		for (Iterator i = execs.iterator(); i.hasNext();) {
			AbstractEvent e = (AbstractEvent) i.next();
			if (connect.isClosed())
				return;
			connect.addHandler((PacketHandler) e);
			DebugSwitch.MODEL_SYNC_FULL_OBJECT_SENT.invoke();
		}
	}

	/**
	 * Reports the number of registered connections and the number of scene nodes still pending.
	 */
	public void describeTo(XmlElement e) {
		e.setInt("connects.size", connects.size()); //$NON-NLS-1$
		e.setInt("toSync.size", SceneNode.countNodes()); //$NON-NLS-1$
	}
}
