/*
 * Script function "filter:testProperty" that wraps its arguments in a new ConditionMatcher. The
 * two-argument form passes Variant.NULL as the third argument.
 */
package server;

public class TestPropertyFilter extends AbstractScriptFunction {

	private Variant createFilter(Variant x, Variant y,
			Variant dx) {
		return new ConditionMatcher(this, x, y, dx);
	}

	@Override
	public Variant applyBinary(Variant x, Variant y) {
		return createFilter(x, y, Variant.NULL);
	}

	@Override
	public Variant applyTernary(Variant x, Variant y, Variant dx) {
		return createFilter(x, y, dx);
	}

	@Override
	public String getName() {
		return "filter:testProperty";
	}

	@Override
	protected int getSupportMask() {
		return 12;
	}
}
