/*
 * Script function "sum": adds all its arguments as ints. The fixed-arity forms route to
 * applyVarargs.
 */
package server;

public class SumFunction extends AbstractScriptFunction {

	@Override
	public Variant applyBinary(Variant a, Variant b) {
		return applyVarargs(a, b);
	}

	@Override
	public Variant applyTernary(Variant a, Variant b, Variant c) {
		return applyVarargs(a, b, c);
	}

	@Override
	public Variant applyQuaternary(Variant a, Variant b, Variant c, Variant d) {
		return applyVarargs(a, b, c, d);
	}
	
	@Override
	public Variant applyVarargs(Variant... c) {
		int sum = 0;
		for (int i = 0; i < c.length; i++) {
			// Null arguments are not skipped, unlike in sub. The int sum wraps around on overflow.
			sum += c[i].asInt();
		}
		return Variant.fromInt(sum);
	}

	@Override
	public String getName() {
		return "sum";
	}

	@Override
	protected int getSupportMask() {
		// -1 has every bit set in the mask.
		return -1;
	}
}
