/*
 * Accepts a value only when every child's filter accepts it. Children whose getFilter returns null
 * are skipped, so an empty child array accepts everything.
 */
package server;

/**
 * Matches a value only if every child filter accepts it.
 */
class CompositeMatcher extends ValueFilter {
	final Variant[] children;
	final SequenceFilter parent;

	CompositeMatcher(final SequenceFilter parent, final Variant[] children) {
		this.parent = parent;
		this.children = children;
	}

	@Override
	public boolean matches(final Variant comparee) {
		for (final Variant childFilter : children) {
			final ValueFilter filter = childFilter.getFilter();
			if (filter != null && !filter.matches(comparee)) {
				return false;
			}
		}
		return true;
	}
}
