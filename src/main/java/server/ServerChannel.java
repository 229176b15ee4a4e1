/*
 * Path node for a server channel. Its child paths are also ServerChannels and its items are
 * CallNodes. The connection property gets an InitializingConnection and every other property a
 * ChannelPanel. A reset also flushes the parent.
 */
package server;

public class ServerChannel extends PathNode {
  protected ServerChannel(PropertyNode parent, Variant name) {
    super(parent, name);
  }

  @Override
  protected void onReset() {
    super.onReset();
    parent.flushParent();
  }

  @Override
  protected PathNode createChild(Variant name) {
    return new ServerChannel(this, name);
  }

  @Override
  protected Value createPropertyValue(Variant fieldName) {
    if (ConfigKeys.CONNECTION.sameAs(fieldName)) {
      return new InitializingConnection(this);
    } else {
      return new ChannelPanel(this, fieldName);
    }
  }

  @Override
  protected JidNode createItem(Variant s) {
    return new CallNode(this, s);
  }
}
