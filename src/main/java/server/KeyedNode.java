/*
 * Event base that adds a fixed string key to the server reference.
 */
package server;

public abstract class KeyedNode extends SimpleEvent {

  public final String key;

  public KeyedNode(final Object serverRef, final String key) {
    super(serverRef);
    this.key = key;
  }
}
