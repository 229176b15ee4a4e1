/*
 * Keeps a SslTaskExecutor going until it reports stopped. Each round runs its task, calls setUp
 * repeatedly while not stopped, and logs any Throwable; shutdown then runs before the stop check.
 */
package server;

class ServiceRunner implements Runnable {
   final SslTaskExecutor service;

   ServiceRunner(SslTaskExecutor service) {
      this.service = service;
   }

   public void run() {
      while (!service.isStopped()) {
         try {
            service.runTask();
            while (!service.isStopped()) {
               service.setUp();
            }
         } catch (Throwable throwable) {
            Log.logException(throwable);
         } finally {
            service.shutdown();
         }
      }
   }
}
