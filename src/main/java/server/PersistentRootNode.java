package server;

public class PersistentRootNode extends PathNode {

    public boolean persistent;

    PersistentRootNode(final PropertyNode parent, final Variant name) {
        super(parent, name);
    }

    /**
     * A reset always leaves the root marked persistent.
     */
    @Override protected void onReset() {
        super.onReset();
        persistent = true;
    }

    @Override protected PathNode createChild(final Variant name) {
        return new ServerChannel(this, name);
    }

    /**
     * Only the initializing property gets its own value type; every other name becomes a
     * ChannelPanel.
     */
    @Override protected Value createPropertyValue(final Variant elementName) {
        if (Constants.INITIALIZING_PROPERTY.sameAs(elementName)) {
            return new InitializingConnection(this);
        } else {
            return new ChannelPanel(this, elementName);
        }
    }

    @Override protected JidNode createItem(final Variant name) {
        return new CallNode(this, name);
    }

    @Override
    public void flushParent() {
        // Nothing is propagated upward; the call only re-marks this node persistent.
        persistent = true;
    }

    @Override
    public void prune() {
        // With assertions off, this call does nothing and the root stays.
        assert false : "Prohibited, the root persistent element can't be removed";
    }
}
