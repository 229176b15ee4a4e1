/*
 * Script function "variant:iterator" that converts its argument with asIterator and uses
 * AbstractIterator.EMPTY as its null value.
 */
package server;

public class VariantIteratorRule extends AbstractScriptFunction {

	public VariantIteratorRule() {
		super();
	}

	public Variant getNull() {
		return AbstractIterator.EMPTY;
	}

	public Variant applyUnary(Variant v) {
		return v.asIterator();
	}

	protected int getSupportMask() {
		return 3;
	}

	public String getName() {
		return "variant:iterator";
	}
}
