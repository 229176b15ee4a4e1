package server;

import java.util.Comparator;

/**
 * Sorts the sessions list by client edition.
 *
 */
final class CvComparator implements Comparator {
  /**
   * Compares two sessions by client edition.
   *
   * @param e1 a <code>HudClientInfo</code> value
   * @param e2 a <code>HudClientInfo</code> value
   * @return an <code>int</code> value
   */
  public int compareCv(HudClientInfo e1, HudClientInfo e2) {
    // Orders sessions by their client edition strings, delegating the string comparison entirely
    // to StringUtils.compare.
    return StringUtils.compare(
        e1.getClientEdition(), e2.getClientEdition());
  }

  /**
   * Compares two sessions by client edition.
   *
   * @param o1 an <code>Object</code> value
   * @param o2 an <code>Object</code> value
   * @return an <code>int</code> value
   */
  @Override
  public int compare(Object o1, Object o2) {
    // Both arguments are cast without checks, so sorting a list holding anything other than
    // HudClientInfo throws ClassCastException.
    return compareCv((HudClientInfo) o1, (HudClientInfo) o2);
  }
}
