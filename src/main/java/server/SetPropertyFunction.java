/*
 * Binary function model:setProperty. It returns a SetPropertyTask for the first argument's value
 * and the second argument, or ConditionFilter.PASS_ALL when the first argument has no value.
 */
package server;

public class SetPropertyFunction extends BinaryFunction {

	@Override
	public Variant applyBinary(Variant arg1, Variant arg2) {

		Value node = arg1.getValue();
		if(node == null)
			return ConditionFilter.PASS_ALL;
		else
			return new SetPropertyTask(this, node, arg2);
	}

	@Override
	public String getName() {
		return "model:setProperty";
	}

	@Override
	public boolean isEmpty() {
		return false;
	}

}
