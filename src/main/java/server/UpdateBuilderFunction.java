/*
 * Constant binary function named "updateBuilder:R" that builds a Range from its two arguments,
 * with support mask 4.
 */
package server;

public class UpdateBuilderFunction extends UpdateBuilderBase
{
	public static final String NAME = "updateBuilder:R";
	@Override
	public Variant applyBinary(Variant variant, Variant variant1)
	{
		return new Range(variant, variant1);
	}
	@Override
	public String getName()
	{
		return NAME;
	}
	@Override
	public boolean isConst()
	{
		return true;
	}

	@Override
	protected int getSupportMask() {
		return 4;
	}
}
