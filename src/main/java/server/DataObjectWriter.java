/*
 * Serializes a tree of PropertyNode objects as one document through the DataStreamWriter base,
 * starting from writeObject. Each node is written as a PathNode or a JidNode: an opening call with
 * its key and parallel arrays of property keys and values, then its attributes, then its children,
 * then the matching end call. writeChildren visits PathNode children first and item JidNodes after
 * them, recursing back into writeHl and writeFm. A disabled node is skipped together with its
 * whole subtree.
 */
package server;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;

class DataObjectWriter extends DataStreamWriter
{
    public DataObjectWriter(DataOutputStream os)
    {
        super(os, false);
    }

    private void writeChildren(PropertyNode root) throws IOException
    {
        // Child values are cast to PathNode and items to JidNode; any other element type throws
        // ClassCastException.
        for (Iterator childTreeNodeIter = root.childValues().iterator(); childTreeNodeIter.hasNext();)
        {
            writeHl((PathNode)childTreeNodeIter.next());
        }

        for (Iterator itemTreeNodeIter = root.itemsView().iterator(); itemTreeNodeIter.hasNext();)
        {
            writeFm((JidNode)itemTreeNodeIter.next());
        }
    }

    private void writeHl(PathNode node) throws IOException
    {
        assert (node != null);
        if (!node.isEnabled())
        {
            // Returning here also drops every descendant, since children are written only further
            // down.
            return;
        }
        int propertySize = node.propertyCount();
        Variant[] propertyKeys = new Variant[propertySize];
        Variant[] propertyValues = new Variant[propertySize];
        // The arrays are sized by propertyCount; if propertyValues yields more entries the loop
        // throws ArrayIndexOutOfBoundsException, and fewer leaves trailing nulls.
        if (propertySize > 0)
        {
            int index = 0;
            for (Iterator propertyValuesIterator = node.propertyValues().iterator(); propertyValuesIterator
                    .hasNext(); index++)
            {
                Value propertyValueInterface = (Value)propertyValuesIterator.next();
                propertyKeys[index] = propertyValueInterface.getKey();
                propertyValues[index] = propertyValueInterface.getValue();
            }
        }
        startPathNode(node.getKey(), propertyKeys, propertyValues);
        // Attributes must be written after the opening call and before any child, since children
        // are nested inside this node.
        node.writeAttributes(this);

        // All nested nodes are written here, so endPathNode below closes this node only after its
        // whole subtree.
        writeChildren((PropertyNode)node);

        endPathNode();
    }

    private void writeFm(JidNode node) throws IOException
    {
        assert (node != null);
        if (!node.isEnabled())
        {
            return;
        }
        int propertySize = node.propertyCount();
        Variant[] propertyKeys = new Variant[propertySize];
        Variant[] propertyValues = new Variant[propertySize];
        if (propertySize > 0)
        {
            int index = 0;
            for (Iterator propertyValuesIterator = node.propertyValues().iterator(); propertyValuesIterator
                    .hasNext(); index++)
            {
                Value propertyValueInterface = (Value)propertyValuesIterator.next();
                propertyKeys[index] = propertyValueInterface.getKey();
                propertyValues[index] = propertyValueInterface.getValue();
            }
        }
        startJidNode(node.getNode(), propertyKeys, propertyValues);
        node.writeAttributes(this);

        writeChildren((PropertyNode)node);

        endJidNode();
    }

    public void writeObject(PropertyNode node) throws IOException
    {
        startDocument();
        // Any node that is not a PathNode is cast to JidNode, which throws ClassCastException for
        // other types.
        if ((node instanceof PathNode))
        {
            writeHl((PathNode)node);
        }
        else
        {
            writeFm((JidNode)node);
        }
        endDocument();
    }
}
