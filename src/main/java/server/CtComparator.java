/*
 * Orders HudClientInfo objects by client version string via StringUtils.compare. Both arguments
 * are cast unchecked.
 */
package server;

import java.util.Comparator;

/**
 * Sorts HUD session list on client version
 *
 */
final class CtComparator implements Comparator {
  public int compareCt(HudClientInfo e1, HudClientInfo e2) {
    return StringUtils.compare(
        e1.getClientVersion(), e2.getClientVersion());
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareCt((HudClientInfo) o1, (HudClientInfo) o2);
  }
}
