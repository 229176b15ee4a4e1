package server;

/**
 * "selectByKey": selectByKey(key, key1, value1, key2, value2, ..., [otherwise]) gives the value
 * after the first key that is the same as the first operand (compared as equalsKey does); an odd
 * last operand is the value when no key matches, else the null value.
 */
public class SelectByKeyFunction extends VarargFunction {

	@Override
	public Variant applyVarargs(Variant... args) {
		if (args.length == 0) {
			return Variant.NULL;
		}
		final Variant key = args[0].self();
		int i = 1;
		for (; i + 1 < args.length; i += 2) {
			if (key.sameAs(args[i].self())) {
				return args[i + 1];
			}
		}
		return i < args.length ? args[i] : Variant.NULL;
	}

	@Override
	public String getName() {
		return "selectByKey";
	}
}
