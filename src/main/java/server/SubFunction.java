/*
 * Script function "sub": subtracts each later non-null argument from the first argument as ints.
 */
package server;

public class SubFunction extends AbstractScriptFunction {

	@Override
	public Variant applyVarargs(Variant... c) {
		// The first argument is not null-checked, and an empty call throws
		// ArrayIndexOutOfBoundsException. For example, sub(10, 3, null, 2) gives 10 - 3 - 2 = 5.
		int res = c[0].asInt();
		
		for (int i = 1; i < c.length; i++) {
			if (!c[i].isNull()) {
				res -= c[i].asInt();
			}
		}
		
		return Variant.fromInt(res);
	}

	@Override
	public String getName() {
		return "sub";
	}

}
