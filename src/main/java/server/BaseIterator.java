/*
 * Abstract base for values that are also raw Iterators; getType reports the shared DEFAULT_TOKEN
 * unless a subclass overrides it, and NONE holds one EmptyIterator.
 */
package server;

import java.util.Iterator;

public abstract class BaseIterator extends AbstractValue implements Iterator {

	public static final BaseIterator NONE = new EmptyIterator();

	public static final VariantType DEFAULT_TOKEN = new VariantType(76);

	@Override
	public VariantType getType() {
		return DEFAULT_TOKEN;
	}

}
