/*
 * Vararg function that builds a VariantActionMatcher from three parts: the first argument as key,
 * the handler of the second argument, and the arguments after those two as pairs.
 */
package server;

public class ActionVariantExpression extends VarargFunction
{
	public Variant applyVarargs(Variant... args)
	{
		assert args.length >= 2;
		Variant key = args[0];
		Variant requestProcessor = args[1].getHandler();
		Variant[] pairs = Variant.skipFirstValues(args, 2);
		return new VariantActionMatcher(this, key, requestProcessor, pairs);
	}

	@Override
	public String getName()
	{
		return "variant:action";
	}

	public boolean isEmpty()
	{
		return false;
	}
}
