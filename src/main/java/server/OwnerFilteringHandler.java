/*
 * Collects events into the destination map, dropping those sent from the owner server and those
 * ServerComponent.isAllowed accepts; it never reports ready or handles a Jid.
 */
package server;

import java.util.Map;

public class OwnerFilteringHandler extends ChangeTracker {
   private final ServerName owner;

   public OwnerFilteringHandler(ServerName gateServer, Map dest) {
      super(dest);
      this.owner = gateServer;
   }

   @Override
   public boolean isReady() {
      return false;
   }

   @Override
   public void addItem(AbstractEvent evt) {
      // An event with a null fromAddress passes this check and goes on to the skip test.
      if (evt.fromAddress != null && owner.equals(evt.fromAddress.server))
         return;

      if (!shouldSkip(evt)) {
         super.addItem(evt);
      }
   }

   private boolean shouldSkip(AbstractEvent event) {
      return ServerComponent.isAllowed(event);
   }

   @Override
   public boolean handle(Jid from) {
      return false;
   }
}
