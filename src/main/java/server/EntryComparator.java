/*
 * Orders client entries by presence label through StringUtils.compare; compare only delegates to
 * compareEntries.
 */
package server;

import java.util.Comparator;

final class EntryComparator implements Comparator<HudClientInfo> {

   @Override
   public int compare(HudClientInfo first, HudClientInfo second) {
      return compareEntries(first, second);
   }

   public int compareEntries(HudClientInfo first, HudClientInfo second) {
      return StringUtils.compare(first.getPresenceLabel(), second.getPresenceLabel());
   }
}
