/*
 * Unary operator that wraps a value in a ToggleHandler, or yields the pass-all filter when the
 * value is null; not evaluates inside a transaction scope ended in finally.
 */
package server;

public class InversePropertyTransformer extends AbstractUnaryOperation {
	@Override
	public Variant applyUnary(Variant obj) {
		Value value = obj.getValue();
		if (value == null) return ConditionFilter.PASS_ALL;
		return new ToggleHandler(this, value);
	}

	@Override
	public String getName() {
		return "model:inverseProperty";
	}

	@Override
	public Variant not(Expression obj) {
		try {
			TransactionScope.beginWith(true);
			return this.applyUnary(obj.getValueType());
		} finally {
			TransactionScope.end();
		}
	}
}
