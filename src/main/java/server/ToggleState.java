/*
 * Fixed set of three toggle states. Each has an int index, a one-character code and that code as a
 * string symbol. The constructor registers every instance in two static maps, one by index and one
 * by symbol. read and write send a state as its index, and forSymbol finds a state by its symbol.
 * appendTo writes the code character.
 */
package server;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ToggleState extends OutboundWriter
{
    /**
     * These maps are declared above the constants because static fields start in text order. Moved
     * below, they would still be null when OFF, ON and PAUSE are built, and the constructor would
     * throw NullPointerException.
     */
    private static Map byIndex = new HashMap();
    private static Map bySymbol = new HashMap();

    public static final ToggleState OFF = new ToggleState("off", 0, '0');

    public static final ToggleState ON = new ToggleState("on", 1, '1');

    public static final ToggleState PAUSE = new ToggleState("pause", 2, '2');

    /**
     * These index constants equal the indexes of OFF, ON and PAUSE, so they can be used in switch
     * cases.
     */
    public static final int OFF_INDEX = 0;

    public static final int ON_INDEX = 1;

    public static final int PAUSE_INDEX = 2;

    public final int index;

    public final String symbol;

    public final char code;
    private final String name;

    /**
     * Reads a state by its index.
     */
    public static ToggleState read(RecordInput input) throws IOException
    {
        int readInt = input.readInt();

        // The int is boxed to an Integer key. An index with no registered state returns null.
        return (ToggleState) byIndex.get(readInt);
    }

    /**
     * Constructor for ToggleState.
     */
    public ToggleState(String name, int index, char code)
    {
        super();
        this.name = name;
        this.index = index;
        this.code = code;
        // For example, code '1' gives symbol "1", which forSymbol uses as its key.
        this.symbol = Character.toString(code);
        // The constructor is public. A new instance with an existing index or symbol replaces the
        // earlier entry, and later lookups return the new instance.
        byIndex.put(index, this);
        bySymbol.put(symbol, this);
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return name;
    }

    @Override
    public void write(PacketWriter out) throws IOException
    {
        out.writeInt(index);
    }

    /**
     * Looks up a state by its symbol.
     */
    public static ToggleState forSymbol(String ref, ConnectionInfo options)
    {
        // options is not used; the result depends only on ref. Unknown symbols return null.
        return (ToggleState) bySymbol.get(ref);
    }

    /**
     * Appends the code of this state to the Buffer.
     * 
     * @param params the Buffer to write to.
     */
    public void appendTo(Buffer params, ConnectionInfo options)
    {
        params.append(code);
    }

}
