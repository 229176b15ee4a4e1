package server;

final class EmptyIterator extends 
		BaseIterator 
{
	public boolean hasNext() {
		return false;
	}

	/**
	 * Returns Variant.NULL instead of throwing when called.
	 */
	public Variant next() {
		return Variant.NULL;
	}

	public void remove() {
        assert false : "not implemented";
	}

}
