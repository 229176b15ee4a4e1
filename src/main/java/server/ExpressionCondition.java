/*
 * A condition filter that ignores the condition it is given and asks the link function whether the
 * stored value's string is allowed.
 */
package server;

class ExpressionCondition extends ConditionFilter {
	final Variant value;
	final LinkFunction link;

	ExpressionCondition(final LinkFunction link, final Variant value) {
		super();
		this.link = link;
		this.value = value;
	}

	@Override
	public boolean matches(Condition cc) {
		String partner = value.asString();
		return this.link.isAllowed(partner);
	}
}
