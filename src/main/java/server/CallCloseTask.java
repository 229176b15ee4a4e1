package server;

/**
 * removes the tracked entries of a connection, re-adds the model state and
 * processes the connection's queue.
 */
class CallCloseTask implements Runnable {
  final ServerConnection call;
  final ChangeTracker legs;
  final ModelState context;
  final SyncManager owner;

  CallCloseTask(SyncManager trackingQueueStateMonitor, ServerConnection call,
      ChangeTracker legs, ModelState context) {
    this.owner = trackingQueueStateMonitor;
    this.call = call;
    this.legs = legs;
    this.context = context;
  }

  /**
   * Recent entries are removed before items. The handler is added before the queue runs, so queued
   * work sees it in place.
   */
  @Override
  public void run() {
    owner.removeEntries(call, legs.getRecent());
    owner.removeEntries(call, legs.getItems());
    call.addHandler(context);
    call.processQueue();
    DebugSwitch.MODEL_SYNC_FULL_CONNECT_FINISHED.invoke();
  }

}
