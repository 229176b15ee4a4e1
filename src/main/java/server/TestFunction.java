/*
 * A script function named "test" that returns TRUE from every apply form, whatever the arguments,
 * and FALSE from getNull.
 */
package server;

public class TestFunction extends AbstractScriptFunction {
	@Override
	public Variant getNull() {
		return Variant.FALSE;
	}

	@Override
	public Variant applyUnary(final Variant current) {
		return Variant.TRUE;
	}

	@Override
	public Variant applyBinary(final Variant current, final Variant v2) {
		return Variant.TRUE;
	}

	@Override
	public Variant applyTernary(final Variant current, final Variant v2, final Variant v3) {
		return Variant.TRUE;
	}

	@Override
	public Variant applyQuaternary(final Variant current, final Variant v2, final Variant v3, final Variant v4) {
		return Variant.TRUE;
	}

	@Override
	public Variant applyVarargs(final Variant ... values) {
		return Variant.TRUE;
	}
	
	@Override
	public String getName() {
		return "test";
	}

	@Override
	protected int getSupportMask() {
		// -1 has every bit set, so no bit of the support mask is off.
		return -1;
	}
}
