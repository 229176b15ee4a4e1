/*
 * Raw Comparator that orders SortableItems by sort key with nulls first. compare casts both
 * arguments to SortableItem.
 */
package server;

import java.util.Comparator;

class SortableItemComparator implements Comparator
{
	final ItemOrder owner;

	SortableItemComparator(final ItemOrder owner)
	{
		this.owner = owner;
	}

	public int compareItems(final SortableItem x, final SortableItem y)
	{
		// A null sorts first: (null, a) gives -1, (a, null) gives 1, and two nulls give 0.
		if(x == null)
			{
				if(y == null)
					{
						return 0;
					} else
					{
						return -1;
					}
			} else
			if(y == null)
				{
					return 1;
				}
		final Variant kx = x.getSortKey();
		final Variant ky = y.getSortKey();
		return kx.compareTo(ky);
	}

	public int compare(final Object x, final Object y)
	{
		return compareItems((SortableItem) x, (SortableItem) y);
	}
}
