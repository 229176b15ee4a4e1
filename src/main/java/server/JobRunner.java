/*
 * A worker thread that runs the global async logger in an endless loop, reading Log.logger again
 * on each pass.
 */
package server;

import java.util.concurrent.locks.LockSupport;

final class JobRunner extends WorkerThread {
   
   JobRunner(String name) {
      super(name);
   }
   
   @Override
   public void run() {
      while (true) {
         AsyncLogger al = Log.logger;
         // While no logger is set, it waits 100 ms (100,000,000 ns) before checking again.
         if (al != null)
            al.run();
         else 
            LockSupport.parkNanos(100000000);
      }
   }
}
