/*
 * Script function "mul" that multiplies its arguments as doubles; the two-, three- and
 * four-argument forms all forward to the varargs form.
 */
package server;

public class MultiplyFunction extends AbstractScriptFunction {

	@Override
  public Variant applyBinary(final Variant arg1, final Variant arg2) {
    return applyVarargs(arg1, arg2);
  }

	@Override
  public Variant applyTernary(final Variant arg1, final Variant arg2, final Variant arg3) {
    return applyVarargs(arg1, arg2, arg3);
  }
	
	@Override
  public Variant applyQuaternary(final Variant arg1, final Variant arg2, final Variant arg3,
      final Variant arg4) {
		return applyVarargs(arg1, arg2, arg3, arg4);
	}

	@Override
  public Variant applyVarargs(final Variant... vs) {
		// The product starts at 1 and null arguments are skipped, so no arguments or only nulls
		// give 1, and 2, null, 3 gives 6.
		double value = 1;
		for (int i = 0; i < vs.length; i++) {
				if (vs[i].isNull())
					continue;
				value *= (vs[i].asDouble());
		}
		return Variant.fromDouble(value);
	}

	@Override
  public String getName() {
		return "mul";
	}

  @Override
  protected int getSupportMask() {
    return 0xffffffff;
	}
}
