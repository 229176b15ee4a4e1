package server;

/**
 * Lifecycle callbacks for a server component; this interface itself enforces no call order.
 */
public interface ServerLifecycle extends ResultListener {
   /**
    * Perform initialization tasks.
    */
   void initialize();

   void release();

   /**
    * Startup the object
    */
   void start();

   /**
    * Stop the object
    */
   void stop();

   void runBackground();
}
