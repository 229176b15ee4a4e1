package server;

import java.util.Map;

/**
 * Always filtering, and it matches only the single jid given at construction.
 */
public class JidFilter extends ChangeTracker {
   private final JabberId key;

   public JidFilter(final Map map, final JabberId key) {
      super(map);
      this.key = key;
   }

   @Override
   public boolean isFiltering() {
      return true;
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   public JabberId getKey() {
      return this.key;
   }

   @Override
   public boolean matches(final JabberId jid) {
      // Matching uses JabberId equality, not identity.
      return this.key.equals(jid);
   }
}
