/*
 * sequence function that returns an AnyOfCondition over this function and all operands, without
 * evaluating them here.
 */
package server;

public class SequenceFunction extends VarargFunction {

	@Override
	public Variant applyVarargs(Variant... operands) {
		return new AnyOfCondition(this, operands);
	}

	@Override
	public String getName() {
		return "sequence";
	}

}
