/*
 * Unary operation "model:exists": true when the argument has a model node; never empty.
 */
package server;

public class ModelExistsCondition extends AbstractUnaryOperation {

	@Override
	public Variant applyUnary(final Variant arg) {
		return Variant.fromBoolean(arg.getModelNode() != null);
	}

	@Override
	public String getName() {
		return "model:exists";
	}

	@Override
	public boolean isEmpty() {
		return false;
	}
}
