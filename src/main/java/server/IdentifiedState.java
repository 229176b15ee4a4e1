/*
 * Copies the stamp stored under its id in the given map, resetting instead when the map or entry
 * is absent.
 */
package server;

import java.util.Map;

public class IdentifiedState extends VersionStamp {
  private final String id;

  public IdentifiedState(String id, Map stamps) {
    this.id = id;
    if (stamps == null) reset();
    else {
      VersionStamp stamp = (VersionStamp) stamps.get(id);
      if (stamp == null) reset();
      else copyFrom(stamp);
    }
  }
}
