/*
 * Script "if" function: it evaluates the condition as a boolean, then evaluates and returns only
 * the chosen branch.
 */
package server;

public class IfFunction extends AbstractScriptFunction {
	@Override
	public Variant evalBinary(final Expression condition, final Expression whenTrue) {
		// With no false branch, a false condition yields Variant.NULL.
		return condition.getValueType().asBoolean() ? whenTrue.getValueType() : Variant.NULL;
	}

	@Override
	public Variant evalTernary(final Expression condition, final Expression whenTrue, final Expression whenFalse) {
		return condition.getValueType().asBoolean() ? whenTrue.getValueType() : whenFalse.getValueType();
	}

	@Override
	public String getName() {
		return "if"; //$NON-NLS-1$
	}

	@Override
	protected int getSupportMask() {
		// Mask value 12, with bits 2 and 3 set.
		return 1 << 2 | 1 << 3;
	}
}
