package server;

class DelegatingFilter2 implements Filter {
   final SubgraphContainer delegate;

   DelegatingFilter2(SubgraphContainer delegate) {
      this.delegate = delegate;
   }

   /**
    * The delegate decides from the event and its key.
    */
   public boolean accept(KeyedEvent object) {
      return this.delegate.accept(object.key, object);
   }

   public boolean accept(AbstractEvent o) {
      // The cast assumes every event is a KeyedEvent.
      return this.accept((KeyedEvent)o);
   }
}
