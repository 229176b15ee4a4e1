/*
 * A variant that acts as null. It has empty text, is always null and empty, returns null for every
 * property, and writes no data beyond its type.
 */
package server;

import java.io.DataOutput;

public class TrueFilter extends InternedString {

	public static final VariantType TYPE = new ProtocolReader(145);

	public TrueFilter() {
		super("");
	}

	@Override
	public int compareValue(final Variant b) {
		assert b != null;
		// Equal to any null value and greater than everything else.
		return b.isNull() ? 0 : 1;
	}

	@Override
	public boolean sameAs(final Variant query) {
		assert query != null;
		return query.isNull();
	}

	@Override
	public VariantType getType() {
		return TYPE;
	}

	@Override
	public boolean isNull() {
		return true;
	}

	@Override
	public Variant getProperty(final Variant name) {
		return Variant.NULL;
	}

	@Override
	public int compareTo(final Object o) {

		return this.compareValue((Variant)o);
	}

	@Override
	public int hashCode() {
		// A constant hash keeps all instances hashing alike, matching sameAs, which treats every
		// null as equal.
		return 1;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	protected void writeData(final DataOutput out) {
		// no data
	}

}
