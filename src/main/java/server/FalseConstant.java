/*
 * The boolean false variant. Every conversion returns the false or zero form, and comparisons rank
 * the other variant by whether it is null and by its truth value.
 */
package server;

class FalseConstant extends AbstractBooleanVariant {
	public int rank(Variant variant) {
		assert variant != null;
		// Returns -1 for a null variant, 1 for true and 0 for false; for example, comparing
		// against a true variant gives 1.
		return variant.isNull() ? -1 : (variant.asBoolean() ? 1 : 0);
	}

	@Override
	public boolean sameAs(Variant variant) {
		assert variant != null;
		// Equal only to non-null boolean variants whose value is false.
		return variant.isNull() || !(variant instanceof AbstractBooleanVariant) ? false : !variant.asBoolean();
	}

	@Override
	public int hashCode() {
		// A constant hash, which agrees with sameAs treating every false boolean as equal.
		return 0;
	}

	@Override
	public boolean isEmpty() {
		return true;
	}

	@Override
	public boolean asBoolean() {
		return false;
	}

	@Override
	public double asDouble() {
		return 0D;
	}

	@Override
	public int asInt() {
		return 0;
	}

	@Override
	public long asLong() {
		return 0L;
	}

	@Override
	public Object toObject() {
		return Boolean.FALSE;
	}

	@Override
	public String asString() {
		return "false";
	}

	@Override
	public int compareTo(Object value) {
		return rank((Variant)value);
	}
}
