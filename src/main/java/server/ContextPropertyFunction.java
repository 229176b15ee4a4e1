/*
 * Unary operation named context:property that reads a property from the current transaction node,
 * using the input's handler as the key.
 */
package server;

public class ContextPropertyFunction extends AbstractUnaryOperation
{

	public ContextPropertyFunction()
	{

	}

	@Override
	public Variant applyUnary(Variant input)
	{
		assert input != null;
		Variant node2 = TransactionScope.getCurrentNode();
		// With no current node the result is Variant.NULL rather than an error.
		if(node2 != null)
			return node2.getProperty(input.getHandler());
		return Variant.NULL;
	}

	@Override
	public String getName()
	{
		return "context:property";
	}

	@Override
	public boolean isEmpty()
	{
		return false;
	}
}
