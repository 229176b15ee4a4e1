/*
 * Contract for evaluating expressions; DEFAULT is one shared EvalContext.
 */
package server;

public interface Condition {
	Condition DEFAULT = new EvalContext();

	Variant evaluate(final Expression to);

	Variant getTrue();

	Condition getOpposite();

	boolean isEmpty();
}
