/*
 * Wraps an iterator and yields only the Variants the filter accepts, keeping one match ready ahead
 * so hasNext is just a null check.
 */
package server;

import java.util.Iterator;

public class FilteredIterator extends AbstractIterator {
	private final ValueFilter filter;
	private final Iterator iterator;
	private Variant nextValue;

	public FilteredIterator(final Iterator iterator, final ValueFilter filter) {
		assert iterator != null;
		assert filter != null;
		this.iterator = iterator;
		this.filter = filter;
		// The constructor already pulls from the source until the first match, so elements are
		// consumed before any call to next.
		this.nextValue = findNext();
	}

	@Override
	public boolean hasNext() {
		return nextValue != null;
	}

	@Override
	public Variant next() {
		final Variant next = this.nextValue;
		this.nextValue = findNext();
		return next;
	}

	private Variant findNext() {
		final Iterator iter = this.iterator;
		final ValueFilter filter = this.filter;
		while (iter.hasNext()) {
			final Variant variant = (Variant) iter.next();
			if (filter.matches(variant)) {
				return variant;
			}
		}
		return null;
	}

	@Override
	public void remove() {
		assert false;
	}
}
