/*
 * Unary operation named "string" that returns the result of cloneString on its argument.
 */
package server;

public class StringTransform extends AbstractUnaryOperation {

	public StringTransform() {
		super();
	}

	public Variant applyUnary(Variant arg) {
		return arg.cloneString();
	}

	public String getName() {
		return "string";
	}
}
