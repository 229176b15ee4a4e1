package server;

class AgentStatusFilter implements Filter {
   final SubgraphContainer delegate;

   AgentStatusFilter(SubgraphContainer delegate) {
      this.delegate = delegate;
   }

   /**
    * The delegate decides from the event and its key.
    */
   public boolean accept(LoggedStateAction object) {
      return this.delegate.accept(object.fromAddress, object);
   }

   public boolean accept(AbstractEvent o) {
      // The cast assumes every event is an agent status (ServerRegistry.AGENT_LIST).
      return this.accept((LoggedStateAction)o);
   }
}
