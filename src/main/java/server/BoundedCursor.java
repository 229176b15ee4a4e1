/*
 * Holds start, end and current positions and a closed flag on top of a Counter, while every test
 * call goes unchanged to the wrapped predicate.
 */
package server;

class BoundedCursor extends Counter implements TriPredicate {
	int start;
	int end;
	int current;
	boolean closed = false;
	TriPredicate delegate;

	public BoundedCursor(TriPredicate delegate, int start, int end, int current) {
		super();
		// The null check runs only with assertions enabled; otherwise a null delegate fails on the
		// first test call.
		assert delegate != null;
		this.delegate = delegate;
		this.start = start;
		this.end = end;
		this.current = current;
	}

	public boolean test(int offset, int rowid, Object arg2) {
		return delegate.test(offset, rowid, arg2);
	}

}
