package server;

/**
 * "format": the first operand is a {@link String#format} pattern, the others its arguments (each
 * passed as its plain Java value, so numbers suit %d/%f and anything suits %s).
 */
public class FormatFunction extends VarargFunction {

	@Override
	public Variant applyVarargs(Variant... args) {
		if (args.length == 0 || args[0].isNull()) {
			return Variant.NULL;
		}
		final Object[] values = new Object[args.length - 1];
		for (int i = 1; i < args.length; i++) {
			values[i - 1] = args[i].self().toObject();
		}
		return Variant.format(args[0].asString(), values);
	}

	@Override
	public String getName() {
		return "format";
	}
}
