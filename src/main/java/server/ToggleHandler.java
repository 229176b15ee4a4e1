/*
 * Condition filter that inverts the target's boolean value on every matches call and always
 * reports a match.
 */
package server;

class ToggleHandler extends ConditionFilter {
	final Value target;
	final InversePropertyTransformer source;

	ToggleHandler(InversePropertyTransformer source, Value target) {
		this.source = source;
		this.target = target;
	}

	public boolean matches(Condition x) {
		target.setBoolean(!target.asBoolean());
		return true;
	}
}
