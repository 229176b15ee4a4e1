/*
 * Abstract comparator that is also a typed value of variant type 146, with empty start and stop
 * hooks; subclasses supply compare.
 */
package server;

import java.util.Comparator;

public abstract class ComparatorBase extends AbstractValue implements Comparator {
	/**
	 * Shared default instance, public and not final, so any code can reassign it.
	 */
	public static ComparatorBase defaultComparator = new NullComparator();
	public static final VariantType TYPE = new VariantType(146);

	@Override
	public abstract int compare(Object o1, Object o2);

	public void onStart() {
	}

	@Override
	public VariantType getType()
	{
		return TYPE;
	}

	public void onStop() {

	}
}
