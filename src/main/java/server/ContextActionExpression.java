/*
 * Builds a new FunctionMatcher on each call from the current transaction node, the first
 * argument's handler and the remaining arguments.
 */
package server;

public class ContextActionExpression extends VarargFunction
{

	public Variant applyVarargs(final Variant ... args)
	{
		assert args.length >= 1;
		final Variant source = TransactionScope.getCurrentNode();
		final Variant child = args[0].getHandler();
		final Variant[] arguments = Variant.skipFirstValues(args, 1);
		return new FunctionMatcher(this, source, child, arguments);
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}

	@Override
	public String getName()
	{
		return "context:action";
	}
}
