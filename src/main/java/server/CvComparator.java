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
   * @param e1 a <code>HudClientSession2</code> value
   * @param e2 a <code>HudClientSession2</code> value
   * @return an <code>int</code> value
   */
  public int compareCv(HudClientSession2 e1, HudClientSession2 e2) {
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
    // HudClientSession2 throws ClassCastException.
    return compareCv((HudClientSession2) o1, (HudClientSession2) o2);
  }
}
