/*
 * Condition filter that decides each match by calling handleAction on the function variant,
 * passing the stored single argument, the condition and the argument array.
 */
package server;

class FunctionMatcher extends ConditionFilter
{
	final Variant function;
	final Variant argument;
	final Variant[] arguments;
	final ContextActionExpression owner;

	FunctionMatcher(ContextActionExpression owner, Variant function, Variant argument, Variant[] arguments)
	{
		this.owner = owner;
		this.function = function;
		this.argument = argument;
		this.arguments = arguments;
	}

	@Override
	public boolean matches(Condition condition)
	{
		return this.function.handleAction(this.argument, condition, this.arguments);
	}
}
