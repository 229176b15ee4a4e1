/*
 * Assembles XML elements from parser tag callbacks, using the nesting level to tell the stream
 * element from the stanzas inside it. The root goes to the listener once; each finished depth-two
 * element is checked against the connection info, resolved through the provider registry and
 * opened on the listener, whose phase goes back to the parser.
 */
package server;

import java.util.HashMap;

class ElementBuilder implements StateHandler {
  private int level = 0;
  private XmlElement root;
  private XmlElement current;
  private final ConnectionListener handler;
  private final ConnectionInfo protocol;

  public ElementBuilder(ConnectionListener pc, ConnectionInfo protocol_) {
    handler = pc;
    protocol = protocol_;
    reset();
  }

  @Override
  public void reset() {
    current = null;
    root = null;
    level = 0;
  }

  @Override
  public void setTarget(String target) {
    handler.setLabel(target);
  }

  @Override
  public void finish() {
    handler.close();
    level = 0;
    current = null;
    root = null;
  }

  @Override
  public void handleBody(Buffer sb) {
    if (current == null) return;
    current.addContent(sb);
  }

  @Override
  public StreamPhase createRequest(boolean close, boolean complete, String tagname, HashMap attrs) {
    if (level == 0) {
      assert !close && !complete : "stream tag can\' be close or simple";
      root = new EmptyElement(null, tagname, attrs);
      current = null;
      handler.accept(root);
      level = 1;
      return null;
    }

    // Any tag except one with close set and complete unset adds a child and a level; when close is
    // also set, the branch below steps back out at once.
    if (!close || complete) {
      current = newChild(tagname, attrs, current == null ? root : current);
      level++;
    }

    if (close) try {
      if (level == 2) {
        current.accept(protocol);
        StreamPhase handleData = handler.open(ProviderRegistry.resolve(current));
        current = null;
        return handleData;
      }

      if (level == 1) {
        // the stream's end tag: the session closes
        finish();
      }
      return null;
    } catch (Throwable e) {
      Log.logException(e);
      throw new RuntimeException(e);
    } finally {
      // Runs on every close path, moving to the parent and up one level: a stanza closing at level
      // 2 leaves the builder at level 1, and after finish the guard keeps the level at zero
      // instead of going negative.
      current = current == null ? null : current.parent;
      if (level != 0) level--;
    }
    return null;
  }

  private XmlElement newChild(String name, HashMap attrs, XmlElement parent) {
    return new XmlElement(parent, name, attrs);
  }
}
