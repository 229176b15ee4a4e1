/*
 * Loads a binary XML stream into a PropertyNode tree rooted at the node passed to parse. The first
 * start tag binds to that root, and each later one fetches or creates a child under the current
 * node. End tags call onLoaded and step back to getStore, and custom data blocks are handed to the
 * current node to read.
 */
package server;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;

class BinaryXmlVisitor extends BinaryXmlReader
{
    @Override
    protected void onEndTag(Variant name)
    {
        current.onLoaded();
        current = current.getStore();
    }

    @Override
    protected void onCustomData(DataInput in)
    {
        current.readFrom(in);
    }

    @Override
    protected void onStartTag(Variant name)
    {
        if (current == null) {
            assert ((PathNode)template).getKey().sameAs(name);
            current = template;
        }
        else {
            current = current.getOrCreateChild(name);
        }
        for (int i = 0; i < attrCount; ++i) {
            // The result of isSameValue is discarded; each attribute pair is simply handed to the
            // node.
            current.isSameValue(attrNames[i], attrValues[i]);
        }
    }

    @Override
    protected void onEndTagAlt(Variant name)
    {
        current.onLoaded();
        current = current.getStore();
    }

    @Override
    protected void onStartTagAlt(Variant name)
    {
        if (current == null) {
            assert ((JidNode)template).getNode().sameAs(name);
            current = template;
        }
        else {
            current = current.getOrCreateItem(name, true);
        }

        final JidNode hk = (JidNode)current;
        for (int i = 0; i < attrCount; ++i) {
            // The attribute that names the node itself is passed over here; every other attribute
            // goes to isSameValue, as for plain tags.
            if (attrNames[i].sameAs(Constants.JID_ATTRIBUTE)) {
                if (!attrValues[i].sameAs(hk.getNode())) {
                }
            }
            else {
                hk.isSameValue(attrNames[i], attrValues[i]);
            }
        }
    }

    private PropertyNode current;
    private PropertyNode template;

    public void parse(DataInputStream in, PropertyNode local)throws IOException
    {
        template = local;
        try {
            read(in);
        }
        finally {
            // Clearing current lets the next parse start again at its own root, even after a
            // failed read.
            current = null;
        }
    }
}
