/*
 * Wraps a non-null Java string as a Variant, with comparison, truthiness, numeric parsing and a
 * length property.
 */
package server;

import java.io.DataOutput;
import java.io.IOException;

class StringValue extends Variant {
	public static final VariantType TYPE = new HaReader(51);
	private final String value;

	public StringValue(String value) {
		assert value != null;
		// This constructor stores a copy of the string; the two-argument one keeps the given
		// reference, and its flag is not read.
		this.value = new String(value);
	}

	public StringValue(String value, boolean x) {
		assert value != null;
		this.value = value;
	}

	public int compareValue(Variant var) {
		assert var != null;
		// Compares the string forms, so any Variant is compared by its asString result.
		return StringUtils.compare(value, var.asString());
	}

	@Override
	public boolean sameAs(Variant data) {
		assert data != null;
		// Equal to itself, never equal to a null Variant, otherwise equal when the string forms
		// match exactly.
		if (this == data) return true;
		if (data.isNull()) {
			return false;
		}
		return value.equals(data.asString());
	}

	@Override
	public VariantType getType() {
		return TYPE;
	}

	@Override
	public int hashCode() {
		return value == null ? 0 : value.hashCode();
	}

	@Override
	public Variant toKey() {
		return internString(value);
	}

	@Override
	public boolean isEmpty() {
		// Whitespace-only text counts as empty, while trueValue below checks for zero length only.
		return StringUtils.isBlank(value);
	}

	@Override
	public boolean isPrimitive() {
		return false;
	}

	@Override
	public boolean isSerializable() {
		return true;
	}

	@Override
	public Variant trueValue() {
		if (StringUtils.isEmpty(value)) return TRUE;
		return FALSE;
	}

	@Override
	public boolean isNull() {
		return value == null;
	}

	@Override
	public String toDebugString() {
		return "'" + toString() + "'";
	}

	@Override
	public String toString() {
		return value;
	}

	@Override
	public boolean asBoolean() {
		return false;
	}

	@Override
	public double asDouble() {
		return 0;
	}

	@Override
	public int asInt() {
		// Unparsable text gives 0. For example, "42" gives 42 while "4.2" gives 0; asLong below
		// works the same way.
		try {
			return Integer.parseInt(value);
		} catch (Throwable e) {
			return 0;
		}
	}

	@Override
	public long asLong() {
		try {
			return Long.parseLong(value);
		} catch (Throwable e) {
			return 0L;
		}
	}

	@Override
	public Object toObject() {
		return value;
	}

	@Override
	public String asString() {
		return value;
	}

	@Override
	protected void writeData(DataOutput out) throws IOException {
		assert out != null;
		SerializationContext.write(out, value);
	}

	@Override
	public Variant getProperty(Variant name) {
		// Only the length property is handled here, e.g. "abc" gives 3; any other name is passed
		// to the superclass.
		if (Constants.LENGTH.sameAs(name)) {
			return fromInt(value.length());
		}
		return super.getProperty(name);
	}

	@Override
	public int compareTo(Object o) {
		return compareValue((Variant) o);
	}

}
