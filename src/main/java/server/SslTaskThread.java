/*
 * Single daemon thread that starts when the class loads and runs queued Runnables one at a time in
 * submission order. addTask only enqueues, so callers never block on task work. The worker polls
 * with a one-second timeout, and any Throwable from a task is logged before the loop resumes.
 */
package server;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SslTaskThread extends DaemonThread
{
   public static final SslTaskThread INSTANCE = new SslTaskThread();

   private final LinkedBlockingQueue tasks = new LinkedBlockingQueue();

   private SslTaskThread()
   {
      super("nio:sslTasks");

      start();
   }

   public void addTask(Runnable task)
   {
      tasks.add(task);
   }

   @Override
   public void run()
   {
      while (true) {
         try {
            while (true) {
               // A timeout returns null and the loop simply polls again.
               Runnable task = (Runnable) tasks.poll(1000, TimeUnit.MILLISECONDS);
               if (task != null) {
                  task.run();
               }
            }
         }
         catch (Throwable e) {
            Log.logException(e);
         }
      }
   }
}
