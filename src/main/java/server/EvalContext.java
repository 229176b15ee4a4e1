/*
 * Condition that evaluates an expression with itself installed as the TransactionScope context. It
 * reports itself empty, has no opposite, and uses RootElement.INSTANCE as its true value.
 */
package server;

final class EvalContext implements Condition {

	@Override
	public Variant evaluate(Expression expression) {
		// The finally ends the scope even when getValueType throws, so the context does not
		// outlive the call.
		try {
			TransactionScope.setContext(this);
			return expression.getValueType();
		}
		finally {
			TransactionScope.end();
		}
	}

	@Override
	public Variant getTrue() {
		return RootElement.INSTANCE;
	}

	@Override
	public Condition getOpposite() {
		return null;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

}
