package server;

public abstract class ValueBase extends Variant
{
	public int compareIdentity(Variant value)
	{
		if (this == value)
		{
			return 0;
		}
		return System.identityHashCode(this) - System.identityHashCode(value);
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public boolean isPrimitive()
	{
		return false;
	}

	@Override
	public float weigh(Weigher weigher)
	{
		return 0;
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
		return "Override vString() please for class " + getClass();
	}

	public int compareTo(Object arg0)
	{
		return compareIdentity((Variant) arg0);
	}

}
