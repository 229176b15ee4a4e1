package server;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes the binary XML stream that BinaryXmlReader reads: a header (format 1 and its options
 * int), then command bytes: 3 opens the document, 0 and 1 start and end a plain tag (a PathNode),
 * 5 and 6 an alternate tag (a JidNode), 2 is a value, 4 ends the document. A start tag carries
 * its attributes as name/value pairs and no children; counts are single bytes, as the reader
 * reads them.
 */
class DataStreamWriter
{
    protected final DataOutputStream out;

    /** Option one of the header: the reader then reads inside a SerializationContext. */
    private final boolean optionOne;

    DataStreamWriter(DataOutputStream out, boolean optionOne)
    {
        assert out != null;
        this.out = out;
        this.optionOne = optionOne;
    }

    public void startDocument() throws IOException
    {
        out.writeInt(1);
        out.writeInt(optionOne ? 1 : 0);
        if (optionOne)
            SerializationContext.push();
        out.writeByte(3);
    }

    public void endDocument() throws IOException
    {
        out.writeByte(4);
        if (optionOne)
            SerializationContext.pop();
        out.flush();
    }

    public void startPathNode(Variant name, Variant[] keys, Variant[] values) throws IOException
    {
        writeStart(0, name, keys, values);
    }

    public void endPathNode() throws IOException
    {
        out.writeByte(1);
    }

    public void startJidNode(Variant name, Variant[] keys, Variant[] values) throws IOException
    {
        writeStart(5, name, keys, values);
    }

    public void endJidNode() throws IOException
    {
        out.writeByte(6);
    }

    public void writeValue(Variant value) throws IOException
    {
        out.writeByte(2);
        value.write(out);
    }

    private void writeStart(int command, Variant name, Variant[] keys, Variant[] values) throws IOException
    {
        assert keys.length == values.length && keys.length <= Byte.MAX_VALUE;
        out.writeByte(command);
        name.write(out);
        out.writeByte(keys.length);
        for (int i = 0; i < keys.length; ++i) {
            keys[i].write(out);
            values[i].write(out);
        }
        out.writeByte(0);
    }
}
