/*
 * Iterates over an array in index order; a null array behaves as an empty one, and removal is not
 * supported.
 */
package server;

import java.util.Iterator;

public class ArrayIterator
	extends KeylessObject
	implements Iterator
{
	final Object[] items;
	private int pos;
	private final int size;

	public ArrayIterator( Object[] items)
	{
		this.items = items;
		this.pos = 0;
		this.size = items == null ? 0 : items.length;
	}

	@Override
	public boolean hasNext()
	{
		// Runs until pos reaches the length fixed at construction, so next() past the end throws
		// ArrayIndexOutOfBoundsException.
		return pos != size;
	}

	@Override
	public Object next()
	{
		return items[ pos++];
	}

	@Override
	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
