/*
 * A value filter that accepts a property node when the value it gives for key equals either of two
 * stored values.
 */
package server;

class ConditionMatcher extends ValueFilter {
	final Variant key;
	final Variant first;
	final Variant second;
	final TestPropertyFilter filter;

	ConditionMatcher(final TestPropertyFilter filter, final Variant key, final Variant first, final Variant second) {
		super();
		this.filter = filter;
		this.key = key;
		this.first = first;
		this.second = second;
	}

	/**
	 * Equality uses sameAs, so a match is by value; the Variant overload casts to PropertyNode
	 * first.
	 */
	public boolean matches(final PropertyNode variant) {
		final Variant check = variant.convert(key);
		return check.sameAs(first) || check.sameAs(second);
	}

	@Override
	public boolean matches(Variant v) {
		return matches((PropertyNode) v);
	}
}
