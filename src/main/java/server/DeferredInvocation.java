package server;

/**
 * Deferred task that passes a session and a key to the request handler.
 */
class DeferredInvocation implements Task {

   final Session  subject;
   final String key;
   final ServerRequestHandler    handler;

   /**
    * Captures the handler, session and key so that sendRequest runs later, when the task is
    * performed rather than when it is built.
    */
   DeferredInvocation(ServerRequestHandler handler, Session subject, String key) {
      this.handler = handler;
      this.subject = subject;
      this.key = key;
   }

   @Override
   public void perform() {
      // Uses the values captured at construction; the fields are final, so they cannot change
      // before this runs.
      handler.joinChat(subject, key);
   }
}
