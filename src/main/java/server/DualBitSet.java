package server;

import java.util.BitSet;

public class DualBitSet {

	/**
	 * Values of the indices marked in {@link #defined}
	 */
	private final BitSet values= new BitSet();	
	
	/**
	 * Set bits in this bitset mark indices whose value in {@link #values} is defined
	 */
	private final BitSet defined= new BitSet();;

	/**
	 * Clear both sets
	 */
	public void clear() {
		defined.clear();
		values.clear();
	}
	
	public boolean isDefined(final int index) {
		return defined.get(index);
	}
	
	/**
	 * Check isDefined first. With assertions enabled an undefined index fails here; without them
	 * it reads as false.
	 */
	public boolean get(final int index) {
		assert defined.get(index);
		return values.get(index);
	}
	
	public void set(final int index, final boolean value) {
		// Setting always marks the index as defined, even when the value is false.
		defined.set(index);
		values.set(index, value);
	}

	
}
