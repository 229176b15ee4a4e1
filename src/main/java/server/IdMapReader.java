/*
 * Resolves ids read as UTF strings to NamedValues registered by name. An unknown id fails an
 * assertion; with assertions off, it falls back to the value stored under "null". That is the last
 * registered value whose isNull was true, or null if none was registered.
 */
package server;

import java.io.DataInput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IdMapReader extends VariantType
{
    public IdMapReader(int tagId)
    {
        super(tagId);
    }

    @Override
    protected Variant readValue(DataInput in, byte typeId) throws IOException
    {
        return lookup(in.readUTF());
    }

    public final Variant lookup(String id)
    {
        NamedValue rv = (NamedValue)idMap.get(id);
        if (rv != null) {
            return rv;
        }
        assert false : "unknown id=" + id;
        return (Variant)idMap.get("null");
    }

    public void registerNamedValue(NamedValue rp)
    {
        idMap.put(rp.name, rp);
        if (rp.isNull()) {
            idMap.put("null", rp);
        }
    }

    private final Map idMap = new HashMap();
}
