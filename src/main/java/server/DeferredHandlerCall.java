package server;

/**
 * This class is responsible for invocation
 * of onSessionReady method to inform upper layer
 * about new session
 */
class DeferredHandlerCall implements Task {

   final ServerSession   item;
   final ConnectionBase  handler;

   DeferredHandlerCall(ConnectionBase handler, ServerSession item) {
      this.handler = handler;
      this.item = item;
   }

   @Override
   public void perform() {
      // The handler learns of the session only when the task is performed, never at construction
      // time.
      handler.onSessionReady(item);
   }
}
