/*
 * Registry of variant types indexed by numeric id. Writing a value starts with writeHeader, a
 * short id and a flag byte. read consumes that header, looks up the registered type and lets it
 * decode the rest. Each type must be registered before values of that type are read.
 */
package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class VariantType
{
    /**
     * Ids index directly into this array, so only 0 to 4095 can be registered or read.
     */
    private static final VariantType[] registry = new VariantType[4096];

    public final static Variant read(DataInput in) throws IOException
    {
        assert in != null;
        // The id is read as a signed short, so stream ids outside 0 to 4095 throw
        // ArrayIndexOutOfBoundsException.
        int s = in.readShort();
        byte flags = in.readByte();
        VariantType type = registry[s];
        assert type != null : "unknown type VariantType: " + s;
        Variant result = type.readValue(in, flags);
        assert result != null;
        return result;
    }

    public final static void registerType(VariantType vt)
    {
        assert vt != null;
        // Registering an id twice is asserted only outside unit-test runs, and the later type
        // replaces the earlier one.
        assert Checks.isUnitTestRun() || registry[vt.id] == null : "VariantType already registered id=" + vt.id;
        registry[vt.id] = vt;
    }


    public static void clearRegistry()
    {
        for (int i = 0; i < registry.length; i++)
        {
            registry[i] = null;
        }
    }


    public final int id;

    public final byte flags;

    public VariantType(int id)
    {
        this(id, 0);
    }

    public VariantType(int id, int _flags)
    {
        assert id != 0;
        this.id = id;
        // Only the low 8 bits of _flags are kept.
        this.flags = (byte) _flags;
    }


    @Override
    public int hashCode()
    {
        return this.id;
    }

    public final boolean isTypeOf(Variant v)
    {
        assert v != null;
        // Compares by identity, so a type counts only if it is the same registered instance.
        return v.getType() == this;
    }

    protected Variant readValue(DataInput in, byte flags0) throws IOException
    {
        // Subclasses must override this to decode their values, and the base type throws.
        throw new IllegalAccessError(getClass().getName() + "typeid=" + id);
    }

    public final void register()
    {
        registerType(this);
    }

    final void writeHeader(DataOutput out) throws IOException
    {
        out.writeShort(id);
        out.writeByte(flags);
    }

}
