package server;

/**
 * "concatId": the texts of all operands (each taken by its key, as equalsKey compares them) joined
 * into one id; the result is the interned string, so equal ids share one value. No text gives the
 * null value.
 */
public class ConcatIdFunction extends VarargFunction {

	@Override
	public Variant applyVarargs(Variant... args) {
		Buffer v = BufferFactory.allocateDefault();
		for (Variant arg : args)
			arg.self().appendTo(v);
		if (v.length() == 0) {
			v.release();
			return Variant.NULL;
		}
		return Variant.internString(v.toStringAndRelease());
	}

	@Override
	public String getName() {
		return "concatId";
	}
}
