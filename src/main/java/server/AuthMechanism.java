/*
 * Defines named authentication mechanisms that add themselves to a shared name map when
 * constructed, so fromName can look a name up and fall back to OTHER when nothing matches;
 * encoding and writing emit only the name.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public class AuthMechanism extends OutboundWriter {

  private static Map registry = new HashMap();

  /** Plain authentication mechanism. */
  public static final AuthMechanism PLAIN = new AuthMechanism("plain");

  public static final AuthMechanism MD5 = new AuthMechanism("md5");
  public static final AuthMechanism OTHER = new AuthMechanism("e");

  public final String name;

  /**
   * Registering here depends on registry being initialised before the constants, which its earlier
   * declaration guarantees because static fields initialise in source order.
   */
  private AuthMechanism(String raw) {
    name = raw;
    registry.put(raw, this);
  }

  public String toString() {
    return name;
  }

  public String encode(ConnectionInfo info) {
    return name;
  }

  public void write(Buffer sb, ConnectionInfo i) {
    sb.append(name);
  }

  /**
   * For example fromName("md5", i) yields MD5, while an unregistered name, or null, yields OTHER.
   */
  public static AuthMechanism fromName(String name, ConnectionInfo i) {
    AuthMechanism result = (AuthMechanism) registry.get(name);
    return result == null ? OTHER : result;
  }

  @Override
  void write(PacketWriter w) {
    assert false;
  }
}
