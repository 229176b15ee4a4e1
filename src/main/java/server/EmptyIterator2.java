/*
 * Iterator that always reports empty and has no next element; with assertions enabled, calling
 * next or remove fails.
 */
package server;

final class EmptyIterator2 extends AbstractIterator {

    @Override
    public boolean isEmpty() {
        return true;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

	@Override
	public Object next() {
	    assert false;
	    return null;
	}

	@Override
	public void remove() {
		assert false;
	}

}
