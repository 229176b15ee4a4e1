package server;

import java.io.DataOutput;
import java.io.IOException;

/**
 * A value that is one of a fixed set of named constants. Every constant registers itself in
 * the registry of its kind when it is made; it is written as its name and read back by looking
 * the name up in that registry, so the same instance comes back.
 */
public abstract class NamedValue extends Variant
{
    public final String name;

    protected NamedValue(final String name)
    {
        assert name != null;
        this.name = name;
        getRegistry().registerNamedValue(this);
    }

    /**
     * The registry of this kind of constant; it is also the type of the value.
     */
    public abstract IdMapReader getRegistry();

    @Override
    public VariantType getType()
    {
        return getRegistry();
    }

    @Override
    public boolean sameAs(final Variant other)
    {
        return this == other;
    }

    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public boolean isEmpty()
    {
        return false;
    }

    @Override
    public boolean isPrimitive()
    {
        return true;
    }

    @Override
    public boolean isSerializable()
    {
        return true;
    }

    @Override
    public boolean asBoolean()
    {
        return false;
    }

    @Override
    public double asDouble()
    {
        return 0;
    }

    @Override
    public int asInt()
    {
        return 0;
    }

    @Override
    public long asLong()
    {
        return 0;
    }

    @Override
    public Object toObject()
    {
        return this;
    }

    @Override
    public String asString()
    {
        return name;
    }

    @Override
    protected void writeData(final DataOutput output) throws IOException
    {
        output.writeUTF(name);
    }

    /**
     * Orders by name; a value that is not a named constant sorts first.
     */
    @Override
    public int compareTo(final Object o)
    {
        if(!(o instanceof NamedValue))
        {
            return 1;
        }
        return name.compareTo(((NamedValue) o).name);
    }
}
