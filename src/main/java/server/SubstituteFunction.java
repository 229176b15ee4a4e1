/*
 * The ternary "substitute" script function, replacing the remove value with the add value in the
 * source.
 */
package server;

public class SubstituteFunction extends AbstractScriptFunction {

	@Override
	public Variant applyTernary(final Variant source, final Variant remove, final Variant add) {
		return source.replace(remove, add);
	}

	@Override
	public String getName() {
		return "substitute";
	}

	@Override
	protected int getSupportMask() {
		return 8;
	}
}
