/*
 * Brings open connections up to date with a SyncManager's buffered entries. It counts synchronized
 * connections and passes that count to syncEntries for the recent and then the stored entries; it
 * then adds the model state to each open connection that isSyncNeeded flags on either list, and
 * calls finishSync on both lists last.
 */
package server;

import java.util.Collection;

/**
 * counts the synchronized connections, syncs the buffered entries and re-adds
 * the model state to every open connection that needs a resync.
 */
class QueueRefreshTask implements Runnable {
  final EventBuffer policy;
  final ModelState context;
  final SyncManager owner;

  QueueRefreshTask(SyncManager owner, EventBuffer policy,
      ModelState context) {
    this.owner = owner;
    this.policy = policy;
    this.context = context;
  }

  @Override
  public void run() {
    int syncCount = 0;
    for (ServerConnection serverConnection : (Collection<ServerConnection>) owner.connects.connections.values()) {
      if (serverConnection.isSynchronized()) {
        ++syncCount;
      }
    }
    owner.syncEntries(policy.getRecent(), syncCount);
    owner.syncEntries(policy.getItems(), syncCount);
    for (ServerConnection serverConnection : (Collection<ServerConnection>) owner.connects.getConnections()) {
      if (serverConnection.isClosed()) {
        continue;
      }
      boolean needResync = owner.isSyncNeeded(serverConnection,
          policy.getRecent());
      // The non-short-circuit |= runs the second check even when the first already returned true.
      needResync |= owner.isSyncNeeded(serverConnection, policy.getItems());
      if (needResync) {
        if (!serverConnection.isClosed()) {
          serverConnection.addHandler(context);
        }
      }
      DebugSwitch.MODEL_SYNC_CONNECT_FINISHED.invoke();
    }
    // finishSync runs only after every connection has been visited.
    owner.finishSync(policy.getRecent());
    owner.finishSync(policy.getItems());
  }
}
