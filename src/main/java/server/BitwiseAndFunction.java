/*
 * Script function "iand" that bitwise-ANDs the integer values of all its non-null arguments.
 */
package server;

public class BitwiseAndFunction extends AbstractScriptFunction
{
	@Override
	public Variant applyVarargs(Variant... variants)
	{
		// Starts with all bits set so that null arguments change nothing; for example 12 and 10
		// give 8, and no arguments or only nulls give -1.
		int value = -1;
		for (int i = 0; i < variants.length; ++i)
		{
			if (!variants[i].isNull())
			{
				value &= variants[i].asInt();
			}
		}
		return Variant.fromInt(value);
	}

	@Override
	public String getName()
	{
		return "iand";
	}
}
