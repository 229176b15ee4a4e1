/*
 * Server identifier whose id string is pooled; equality and hashing use only the id, so lastSeen,
 * which touch sets to the current stamp, does not affect either.
 */
package server;

public class ServerId {

  private final String id;
  private long lastSeen;

  public static ServerId of(String id) {
    return new ServerId(id);
  }

  public ServerId(String id) {
    assert id != null;
    this.id = StringPool.getPooled(id);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ServerId) {
      ServerId other = (ServerId) o;
      return this.id.equals(other.id);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return id.hashCode();
  }

  @Override
  public String toString() {
    return id;
  }

  public void touch() {
    this.lastSeen = VersionStamp.now();
  }

  public long getLastSeen() {
    return lastSeen;
  }
}
