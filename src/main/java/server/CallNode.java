/*
 * Builds a tree of call nodes. Each node creates nested CallNode items, ServerChannel children,
 * and property values whose kind is chosen by the property name.
 */
package server;

public class CallNode extends JidNode
{

    protected CallNode(PropertyNode parent, Variant name)
    {
        super(parent, name);
    }

    @Override
    protected void onReset()
    {
        super.onReset();
        // After its own reset, the node asks its parent to flush, so the parent is reset along
        // with it.
        parent.flushParent();
    }

    protected ServerChannel createEntry(Variant value)
    {
        return new ServerChannel(this, value);
    }
    @Override
    protected Value createPropertyValue(Variant name)
    {
        // INITIALIZING and SHUTDOWN get dedicated value types, and every other name gets a
        // ChannelPanel.
        if (ConfigKeys.INITIALIZING.sameAs(name))
        {
            return new InitializingConnection(this);
        }
        else if (ConfigKeys.SHUTDOWN.sameAs(name))
        {
            return new PropertyResultHandler(this);
        }
        return new ChannelPanel(this, name);
    }

    @Override
    protected JidNode createItem(Variant name)
    {
        return new CallNode(this, name);
    }

    @Override
    protected PathNode createChild(Variant name)
    {
        return createEntry(name);
    }

}
