package server;

import java.util.Comparator;

final class EntryComparator implements Comparator<HudClientSession2> {

   @Override
   public int compare(HudClientSession2 first, HudClientSession2 second) {
      return compareEntries(first, second);
   }

   public int compareEntries(HudClientSession2 first, HudClientSession2 second) {
      // Sessions are ordered only by presence label. Other fields do not break ties.
      return StringUtils.compare(first.getPresenceLabel(), second.getPresenceLabel());
   }
}
