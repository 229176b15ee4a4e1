/*
 * Recurring safe task that works off a sorted queue of startup items and tracks whether startup
 * has begun and ended. Items are kept sorted on each enqueue. Each runCycle looks only at the head
 * and removes it once it is no longer visible, so a visible head holds back every later item.
 */
package server;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class StartupQueue extends AbstractSafeTask {

   public static final Variant KEY = Constants.STARTUP_QUEUE;

   private boolean started = false;
   /**
    * Null both before the first enqueue and after the last removal; isIdle and peekHead rely on
    * that.
    */
   private List queue;
   private boolean stopped = false;

   public static StartupQueue getInstance() {
      return (StartupQueue)AppState.getScheduler().getService(KEY);
   }

   public void enqueue(OrderedItem task) {
      ensureQueue();
      queue.add(task);
      // Re-sorts the whole list after each add, by the items' natural ordering.
      Collections.sort(queue);
   }

   private void ensureQueue() {
      if (queue != null)
         return;

      queue = new LinkedList();
   }

   private OrderedItem peekHead() {
      if (queue == null)
         return null;

      if (!queue.isEmpty())
         return (OrderedItem)queue.get(0);

      queue = null;
      return null;
   }

   @Override
   public Variant getValue() {
      return KEY;
   }

   /**
    * False before any cycle has seen an item, even while the queue is still null.
    */
   public boolean isIdle() {
      return queue == null && started;
   }

   @Override
   protected void runCycle() {
      OrderedItem task = peekHead();
      if (task == null) {
         if (!stopped && started) {
            // stopped limits the end log to a single time. Both log calls sit inside assert, so
            // they run only with assertions enabled.
            stopped = true;
            assert Log.endLifeCycle("" +
                  "startup ended"
            );
         }
         return;
      }

      if (!started) {
         started = true;
         assert Log.startLifeCycle();
      }

      if (!task.isVisible()) {
         assert ProgressListener.notifyStep(task);
         removeTask(task);
      }
   }

   @Override
   protected void onDispose() {
   }

   private void removeTask(OrderedItem task) {
      assert queue != null;

      queue.remove(task);

      if (queue.isEmpty())
         queue = null;
   }
}
