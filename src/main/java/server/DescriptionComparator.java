package server;

import java.util.Comparator;

/**
 * <code>DescriptionComparator</code> is a typesafe comparator of the client
 * sessions by admin JID.
 *
 */
final class DescriptionComparator implements Comparator {
  public int compareDescription(HudClientInfo e1, HudClientInfo e2) {
    // Compares admin JIDs by their string form, so both sessions must have a non-null admin JID.
    return StringUtils.compare(
        e1.getAdminJid().toString(), e2.getAdminJid().toString());
  }

  @Override
  public int compare(Object o1, Object o2) {
    return compareDescription((HudClientInfo) o1, (HudClientInfo) o2);
  }
}
