/*
 * Tracks changes in a map for a single Jid. The filter always reports ready and accepts only a Jid
 * equal to its stored key.
 */
package server;

import java.util.Map;

public class JidFilter extends ChangeTracker {
   private final Jid key;

   public JidFilter(final Map map, final Jid key) {
      super(map);
      this.key = key;
   }

   @Override
   public boolean isReady() {
      return true;
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   public Jid getKey() {
      return this.key;
   }

   @Override
   public boolean handle(final Jid jid) {
      // Matching uses Jid equality, not identity.
      return this.key.equals(jid);
   }
}
