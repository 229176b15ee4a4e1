/*
 * Timer task that, when fired, does not run its task itself but hands a DelayedTaskRunner wrapping
 * it to the owner's transport.
 */
package server;

import java.util.TimerTask;

class OwnedTimerTask extends TimerTask {

   final Task task;
   final ServerSession owner;

   OwnedTimerTask(ServerSession owner2, Task task2) {
      owner = owner2;
      task = task2;
   }

   @Override
   public void run() {
      owner.transport.dispatch(new DelayedTaskRunner(this));
   }
}
