/*
 * Reads a binary-encoded XML document from a DataInput and reports it through protected hooks that
 * subclasses override; all but the custom-data hook do nothing by default. read parses a header,
 * then loops over one-byte commands until the document-end command, dispatching start and end
 * tags, values, document start and end, and custom data blocks. Before each start-tag hook, the
 * tag's attribute and child name/value pairs are loaded into the shared protected arrays and
 * counts, which stay valid only until the next start tag. A stack pairs each end command with its
 * start tag's name, and level tracks the current depth.
 */
package server;

import java.io.DataInput;
import java.io.IOException;
import java.util.Stack;

public abstract class BinaryXmlReader extends Settings
{
    /** What a store holds as contents after a load: nothing. */
    public static final String defaultValue = null;

    protected void onValue(Variant value){}
    protected void onDocumentEnd(){}
    protected void onDocumentStart(){}
    protected void onEndTag(Variant name){}
    protected void onStartTag(Variant name){}
    protected void onEndTagAlt(Variant name){}
    protected void onStartTagAlt(Variant name){}
    protected void onCustomData(DataInput in)
    {
        assert false: "unknown custom data";
    }

    /**
     * Returns the array unchanged when it already holds min entries; otherwise returns a fresh,
     * empty one of min+32 slots, never fewer than 64. For example, min 10 on null gives 64, and
     * min 100 on a 64-slot array gives 132. Old contents are not copied because every caller
     * refills the array from index 0.
     */
    private static final Variant[] growArray(Variant[] ar, int min)
    {
        final int c = Math.max(min + 32, 64);
        if (ar == null)
            return new Variant[c];
        return ar.length < min ? new Variant[c]: ar;
    }

    private final void readHeader(DataInput in)throws IOException
    {
        // Format 0 has no options word, and format 1 adds one, whose bit value 2 turns on
        // per-start-tag line numbers. Format 2 also carries its own version string instead of the
        // fixed one. Any other number only fails an assertion, leaving options and version as they
        // were.
        final int formatVersion = in.readInt();

        if (formatVersion == 0) {
            options = 0;
            hasLineInfo = false;
            version = "3.0.001984";
        }
        else if (formatVersion == 1) {
            options = in.readInt();
            hasLineInfo = (options & 2) == 2;
            version = "3.0.001984";
        }
        else if (formatVersion == 2) {
            options = in.readInt();
            hasLineInfo = (options & 2) == 2;
            version = in.readUTF();
        }
        else {
            assert false: "Unknown version " + formatVersion + " of BXML format ";
        }

        defaultServerName = version;
    }

    private final void ensureAttrCapacity(int len){
        attrNames = growArray(attrNames, len);
        attrValues = growArray(attrValues, len);
    }

    private final void ensureChildCapacity(int len){
        childNames = growArray(childNames, len);
        childValues = growArray(childValues, len);
    }

    private void free()
    {
        attrNames = null;
        attrValues = null;
        childNames = null;
        childValues = null;
    }

    public final int getLevel()
    {
        return level;
    }

    private void readStartTag(DataInput in)throws IOException
    {
        final Variant name = Variant.read(in);

        // readByte is signed, so a count above 127 reads as negative and no pairs are loaded.
        attrCount = in.readByte();
        ensureAttrCapacity(attrCount);
        for (int i = 0; i < attrCount; ++i) {
            attrNames[i] = Variant.read(in);
            attrValues[i] = Variant.read(in);
        }

        childCount = in.readByte();
        ensureChildCapacity(childCount);
        for (int i = 0; i < childCount; ++i) {
            childNames[i] = Variant.read(in);
            childValues[i] = Variant.read(in);
        }

        stack.push(name);
        // A line number follows the child pairs only when the header set the line-info bit; -1
        // marks it as absent.
        if (hasLineInfo)
            sourceLine = in.readShort();
        else
            sourceLine = -1;
        onStartTag(name);
    }

    /**
     * Same layout as readStartTag but without a line-number field, reported through the alternate
     * hook.
     */
    private void readStartTagAlt(DataInput in)throws IOException
    {
        final Variant name = Variant.read(in);

        attrCount = in.readByte();
        ensureAttrCapacity(attrCount);
        for (int i = 0; i < attrCount; ++i) {
            attrNames[i] = Variant.read(in);
            attrValues[i] = Variant.read(in);
        }

        childCount = in.readByte();
        ensureChildCapacity(childCount);
        for (int i = 0; i < childCount; ++i) {
            childNames[i] = Variant.read(in);
            childValues[i] = Variant.read(in);
        }

        stack.push(name);
        onStartTagAlt(name);
    }

    public void read(DataInput in)throws IOException
    {
        try {
            boolean opened = false;

            assert in != null;
            byte cmd = 0;
            // Depth restarts at zero for each document, so read may be called again on the same
            // instance.
            level = 0;
            readHeader(in);

            // The push happens only when option one is set. The finally block pops under the same
            // check, so the context stack stays balanced even if reading throws.
            if (isOptionOneSet())
                SerializationContext.push();

            do {
                cmd = in.readByte();
                switch (cmd) {
                    case 0:
                        assert opened;
                        // Depth is raised before the hook runs, so getLevel inside onStartTag is 1
                        // for the root tag.
                        ++level;
                        readStartTag(in);
                        break;

                    case 1:
                        assert opened;

                        final Variant name = (Variant)stack.pop();
                        onEndTag(name);
                        // Lowered after the hook, so onEndTag sees the same level that its
                        // matching onStartTag saw.
                        --level;
                        break;

                    case 5:
                        assert opened;
                        ++level;
                        readStartTagAlt(in);
                        break;

                    case 6:
                        assert opened;
                        assert in != null;

                        final Variant name2 = (Variant)stack.pop();
                        onEndTagAlt(name2);
                        --level;
                        break;

                    case 2:
                        assert opened;
                        onValue(Variant.read(in));
                        break;

                    case 3:
                        opened = true;
                        onDocumentStart();
                        break;

                    case 4:
                        opened = false;
                        onDocumentEnd();
                        break;

                    case 7:
                        readCustomData(in);
                        break;

                    // With assertions disabled, an unknown command byte is ignored and the loop
                    // reads the next byte.
                    default:
                        assert false : "unknown binary xml stream command " + cmd;
                        break;
                }

            }
            while (cmd != 4);
            // Drops the tag arrays after a complete document; the next start tag reallocates them
            // through growArray.
            free();

            assert level == 0;
            assert opened == false;
        }
        finally {
            if (isOptionOneSet())
                SerializationContext.pop();
        }
    }

    private void readCustomData(DataInput in)throws IOException
    {
        // The hook must read exactly its own block; otherwise the end-mark check below reads the
        // wrong bytes and throws.
        onCustomData(in);

        // every custom data block is followed by a fixed end marker
        if (-855585281 != in.readInt())
            throw new IOException("Incorrect end mark of custom data");
    }
    
    protected int attrCount;
    protected int childCount;
    private int level;
    /**
     * Line number of the latest plain start tag, or -1 when the stream carries none.
     */
    protected int sourceLine;
    private boolean hasLineInfo;
    protected Variant attrNames[];
    protected Variant attrValues[];
    protected Variant childNames[];
    protected Variant childValues[];
    private final Stack stack = new Stack();
}
