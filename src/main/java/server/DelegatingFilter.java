/*
 * Accepts an event by casting it to GroupConfig and returning the delegate's load result; other
 * event types fail the cast.
 */
package server;

class DelegatingFilter implements Filter {
   final PresenceProfiles delegate;

   DelegatingFilter(PresenceProfiles delegate) {
      this.delegate = delegate;
   }

   public boolean accept(GroupConfig v) {
      return delegate.load(v);
   }

   @Override
   public boolean accept(AbstractEvent event) {
      return accept((GroupConfig) event);
   }
}
