/*
 * Inclusive integer range predicate whose bounds are Variants converted to int on every check. It
 * is serialized as min followed by max.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;

public class Range extends IntPredicateFunction
{

	public static final VariantType TYPE = new VariantSizeReader(161);

	private final Variant min;

	private final Variant max;

	public Range(Variant min, Variant max)
	{
		assert (min != null);
		assert (max != null);
		this.min = min;
		this.max = max;
	}

	@Override
	public VariantType getType()
	{
		return TYPE;
	}

	@Override
	public String toDebugString()
	{
		return "R[" + min.asString() + ", " + max.asString() + "]";
	}

	@Override
	public boolean check(int value)
	{
		int lo = min.asInt();
		int hi = max.asInt();
		// Example: min 5 and max 10 accept 5 and 10 and reject 4 and 11; if min exceeds max,
		// nothing matches.
		return (value >= lo && value <= hi);
	}

	@Override
	protected void writeData(DataOutput output) throws IOException
	{
		assert output != null;
		min.write(output);
		max.write(output);
	}

	@Override
	public int hashCode()
	{
		return 0;
	}

	@Override
	public boolean isWildcard()
	{
		// The range counts as a wildcard when either bound is one.
		return min.isWildcard() || max.isWildcard();
	}

}
