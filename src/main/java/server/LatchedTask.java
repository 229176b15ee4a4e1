/*
 * Runnable that performs a task and then counts down a latch, so a waiter learns the task
 * finished.
 */
package server;

import java.util.concurrent.CountDownLatch;

class LatchedTask extends RunnableBase {

   final Task task;
   final CountDownLatch latch;

   final ServerSession owner;

   LatchedTask(ServerSession owner, Task task, CountDownLatch latch) {
      this.owner = owner;
      this.task = task;

      this.latch = latch;
   }

   @Override
   public void run() {
      try {
         task.perform();
      } finally {
         latch.countDown();
      }
   }
}
