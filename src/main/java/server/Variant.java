package server;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base class for all value types in the system.
 * <p>
 * Provides type-safe conversions, conditional utilities, string operations,
 * serialization support, and a unified property-access model. Each concrete
 * subclass represents a particular {@link VariantType}.
 * </p>
 */
public abstract class Variant implements CharSequence, Comparable, ResultProvider {

	/** Shared property registry for variant methods. */
	protected static final ServerMap registry = new ServerMap();

	/** Cache bound for small integer reuse. */
	private static final int cacheBound = 2000;

	/** Empty array constant. */
	public static final Variant[] EMPTY_ARRAY = new Variant[0];

	/** Shared empty set. */
	public static final Set EMPTY_SET = Collections.EMPTY_SET;

	/** Canonical empty string variant. */
	public static final Variant EMPTY;

	/** Canonical false value (distinct from null). */
	public static final Variant FALSE = new FalseConstant();

	/** Cache of integers from -cacheBound to +cacheBound. */
	private static final IntegerValue[] smallIntegers = new IntegerValue[cacheBound * 2 + 1];

	/** Intern pool for string variants. */
	private static final Map<String, InternedString> interned;

	/** Canonical values. */
	public static final Variant MAX_INT, MIN_INT, BYTE_MAX;
	/**
	 * NULL, ONE and ZERO are not final, so every method here reads whatever they hold at call
	 * time.
	 */
	public static Variant NULL = new NullTerm();
	public static Variant ONE;
	public static final Variant SPACE;
	public static final Variant TRUE = new TrueValue();
	public static final Variant FALSE_NUMBER = new TrueFilter();
	public static Variant ZERO;

	static {
		// The cache must be filled before any fromInt call below. Index i holds value i -
		// cacheBound, so index 0 is -2000 and index 4000 is 2000.
		for (int i = 0; i < cacheBound * 2 + 1; i++) {
			smallIntegers[i] = new IntegerValue(i - cacheBound);
		}
		ZERO = fromInt(0);
		ONE = fromInt(1);
		// The intern map has to exist before the first internString call, which is why EMPTY and
		// SPACE follow it.
		interned = new HashMap<String, InternedString>();
		EMPTY = internString("");
		SPACE = internString(" ");
		BYTE_MAX = fromInt(255);
		// Integer.MAX_VALUE and MIN_VALUE lie outside the cache, so these are fresh PlainIntegerValue
		// instances created once here.
		MAX_INT = fromInt(Integer.MAX_VALUE);
		MIN_INT = fromInt(Integer.MIN_VALUE);

		// Registry keys are interned string variants. getProperty finds them through Variant
		// equality.
		registry.put(internString("key"), new NextOperator());
		registry.put(internString("value"), new PreviousOperator());
	}

	/**
	 * Creates a new array of the specified size.
	 *
	 * @param count the number of elements
	 * @return a new Variant array
	 */
	public static Variant[] newArray(final int count) {
		// Zero or negative counts give the shared EMPTY_ARRAY instead of throwing.
		if (count <= 0)
			return EMPTY_ARRAY;
		return new Variant[count];
	}

	/**
	 * Converts {@code null} Variant references to {@link #NULL}.
	 *
	 * @param value the value to check
	 * @return {@code value} or {@link #NULL} if {@code null}
	 */
	public static Variant nullToNull(final Variant value) {
		return value == null ? NULL : value;
	}

	/**
	 * Checks whether two variants represent the same value.
	 * Handles null variants safely.
	 *
	 * @param a first variant
	 * @param b second variant
	 * @return {@code true} if they are semantically equal
	 */
	public static boolean sameValues(final Variant a, final Variant b) {
		// Two Java nulls count as the same. A Java null never equals a Variant, not even NULL.
		if (a == null)
			return b == null;
		if (b == null)
			return false;
		return a.sameAs(b);
	}

	/**
	 * Returns a new array with the first {@code count} elements omitted.
	 *
	 * @param source source array
	 * @param count  number of elements to skip
	 * @return new array without the first elements
	 */
	public static Variant[] skipFirstValues(final Variant[] source, final int count) {
		assert source != null;
		assert count <= source.length;
		assert count >= 0;
		// Only references are copied. A count equal to the length yields a new empty array, not
		// EMPTY_ARRAY.
		final Variant[] result = new Variant[source.length - count];
		for (int i = count; i < source.length; ++i) {
			result[i - count] = source[i];
		}
		return result;
	}

	/**
	 * Returns a new array with the first {@code count} elements resolved.
	 *
	 * @param source source array
	 * @param count  number of elements to skip
	 * @return new resolved array without the first elements
	 */
	public static Variant[] skipFirstResolved(final Variant[] source, final int count) {
		assert source != null;
		assert count <= source.length;
		assert count >= 0;
		final Variant[] result = new Variant[source.length - count];
		for (int i = count; i < source.length; ++i) {
			// Each kept element goes through getHandler(), so wrapped values come out dereferenced.
			result[i - count] = source[i].getHandler();
		}
		return result;
	}

	/**
	 * Creates a string Variant using {@link String#format}.
	 *
	 * @param format the format string
	 * @param args   the format arguments
	 * @return a Variant containing the formatted string
	 */
	public static Variant format(final String format, final Object... args) {
		assert format != null;
		return fromString(String.format(format, args));
	}

	/**
	 * Validates that the array is non-null (assertion-only).
	 *
	 * @param values array to check
	 */
	public static void check(final Variant[] values) {
		assert values != null;
	}

	/**
	 * Converts a primitive {@code boolean} to a cached Variant.
	 *
	 * @param value the boolean
	 * @return TRUE or FALSE variant
	 */
	public static Variant fromBoolean(final boolean value) {
		return value ? TRUE : FALSE;
	}

	/**
	 * Converts a nullable {@link Boolean} to a Variant.
	 *
	 * @param value the boxed boolean (nullable)
	 * @return NULL if null, otherwise TRUE/FALSE
	 */
	public static Variant fromBoolean(final Boolean value) {
		return value == null ? NULL : value ? TRUE : FALSE;
	}

	/**
	 * Converts a double to the best numeric Variant representation.
	 *
	 * @param value the double
	 * @return IntegerValue if integral, DoubleValue otherwise
	 */
	public static Variant fromDouble(final double value) {
		// The cast saturates and maps NaN to 0. So 3.0 becomes the cached 3, while 2.5, 1e10 and
		// NaN stay DoubleValue. -0.0 becomes ZERO.
		final int asInt = (int) value;
		if (asInt == value) {
			return fromInt(asInt);
		}
		return new DoubleValue(value);
	}

	/**
	 * Converts an int to the best cached Variant.
	 *
	 * @param value the int
	 * @return cached or new IntegerValue
	 */
	public static Variant fromInt(final int value) {
		// Values outside -2000..2000 get a new PlainIntegerValue on each call, so identity comparison
		// only holds inside the cache.
		if (value > cacheBound)
			return new PlainIntegerValue(value);
		if (value < -cacheBound)
			return new PlainIntegerValue(value);
		return smallIntegers[cacheBound + value];
	}

	/**
	 * Converts a long to the best Variant representation.
	 *
	 * @param value the long
	 * @return cached IntegerValue if small, LongValue otherwise
	 */
	public static Variant fromLong(final long value) {
		// The range check runs before the int cast, so the cast cannot truncate. 3000000000
		// becomes a LongValue.
		if (value > cacheBound)
			return new LongValue(value);
		if (value < -cacheBound)
			return new LongValue(value);
		return smallIntegers[cacheBound + (int) value];
	}

	/**
	 * The operands from index from on (script functions whose leading operands are fixed).
	 */
	public static Variant[] subArray(final Variant[] values, final int from) {
		return java.util.Arrays.copyOfRange(values, from, values.length);
	}

	/**
	 * Converts a Java string to a Variant.
	 *
	 * @param value the string (nullable)
	 * @return NULL if null, interned if previously seen, otherwise new StringValue
	 */
	public static Variant fromString(final String value) {
		if (value == null)
			return NULL;
		// A pooled instance is returned when the text was interned before. Otherwise a new
		// StringValue holding a copy of the text is returned.
		final InternedString s = interned.get(value);
		return s != null ? s : new StringValue(new String(value));
	}

	/**
	 * Converts a StringBuilder to a Variant.
	 *
	 * @param value the StringBuilder
	 * @return NULL if {@code null}, otherwise from its string value
	 */
	public static Variant fromString(final StringBuilder value) {
		return value == null ? NULL : fromString(value.toString());
	}

	/**
	 * Returns the element at {@code index} or {@link #NULL} if out of bounds.
	 *
	 * @param src   source array
	 * @param index element index
	 * @return the element or NULL
	 */
	public static Variant elementAt(final Variant[] src, final int index) {
		assert src != null;
		assert index >= 0;
		// An index past the end yields NULL rather than an exception.
		return index < src.length ? src[index] : Variant.NULL;
	}

	/**
	 * Creates a new array filled with {@link #NULL}.
	 *
	 * @param size array size
	 * @return the new array
	 */
	public static Variant[] newNullArray(final int size) {
		assert size > -1;
		final Variant[] ret = new Variant[size];
		for (int i = 0; i < ret.length; ++i) {
			// Every slot is filled with NULL, so callers never see a Java null element.
			ret[i] = Variant.NULL;
		}
		return ret;
	}

	/**
	 * Interns a string into the shared string pool.
	 *
	 * @param value the string
	 * @return cached variant
	 */
	public static Variant internString(final String value) {
		if (value == null)
			return NULL;
		// String.intern makes equal texts share one String, and the map then yields one variant
		// per text.
		final String str = value.intern();
		InternedString ret = interned.get(str);
		if (ret != null) {
			return ret;
		}
		ret = new InternedString(str);
		interned.put(str, ret);
		return ret;
	}

	/**
	 * Parses a string into the most appropriate numeric or text variant.
	 *
	 * @param value the string
	 * @return inferred Variant type
	 */
	public static Variant parseValue(String value) {
		assert value != null;
		// Order matters here. Integers are tried first so "12" is not a double. "1e3" and " 5"
		// fail Long but pass Double, so fromDouble turns them into integer 1000 and 5.
		try {
			return fromLong(Long.parseLong(value));
		} catch (final Throwable e) {
			try {
				return fromDouble(Double.parseDouble(value));
			} catch (final Throwable e2) {
				// Only a lowercase "0x" prefix is read as hexadecimal. "0x1F" gives 31, but "0X1F"
				// and "-0x1F" stay text.
				if (value.startsWith("0x")) {
					try {
						return fromLong(Long.parseLong(value.substring(2), 16));
					} catch (final Throwable e3) {
						// ignored
					}
				}
				// The boolean words must match exactly. "True" or "TRUE" fall through to a string
				// variant.
				if ("true".equals(value)) {
					return TRUE;
				}
				if ("false".equals(value)) {
					return FALSE;
				}
			}
		}
		return fromString(value);
	}

	/**
	 * Parses a boolean or returns a default value.
	 *
	 * @param value        string
	 * @param defaultValue default if parsing fails
	 */
	public static boolean toBoolean(final String value, final boolean defaultValue) {
		try {
			if (StringUtils.isBlank(value))
				return defaultValue;
			// Boolean.parseBoolean ignores case and yields false for any other text, so the
			// default applies only to blank input.
			return Boolean.parseBoolean(value);
		} catch (final Exception e) {
			// ignored
		}
		return defaultValue;
	}

	/**
	 * Parses a boolean supporting case-insensitive "true"/"false" and numeric 0/1.
	 *
	 * @param value        string to parse
	 * @param defaultValue fallback in case of failure
	 * @return parsed boolean or default
	 */
	public static boolean parseBoolean(final String value, final boolean defaultValue) {
		try {
			if (StringUtils.isBlank(value))
				return defaultValue;
			// Only exactly "0" and "1" are numeric. "2" or "01" reach parseBoolean and give false.
			if ("0".equals(value))
				return false;
			if ("1".equals(value))
				return true;
			return Boolean.parseBoolean(value);
		} catch (final Exception e) {
			// ignored
		}
		return defaultValue;
	}

	/**
	 * Parses an int or returns a default value.
	 */
	public static int parseInt(final String value, final int defaultValue) {
		// Null and unparsable text, including numbers beyond int range, give the default.
		if (value == null)
			return defaultValue;
		try {
			return Integer.parseInt(value);
		} catch (final Exception e) {
			// ignored
		}
		return defaultValue;
	}

	/**
	 * Parses a long or returns a default.
	 */
	public static long parseLong(final String value, final long defaultValue) {
		if (value == null)
			return defaultValue;
		try {
			return Long.parseLong(value);
		} catch (final Exception e) {
			// ignored
		}
		return defaultValue;
	}

	/**
	 * Reads a Variant from a DataInput stream.
	 *
	 * @param input data stream
	 * @return the decoded Variant
	 * @throws IOException if read fails
	 */
	public static Variant read(final DataInput input) throws IOException {
		assert input != null;
		return VariantType.read(input);
	}

	/**
	 * Copies a list into the given array.
	 *
	 * @param source source list
	 * @param dest   destination array
	 * @return the filled array
	 */
	public static Object[] toArray(final List source, final Object[] dest) {
		assert source != null;
		assert dest != null;
		return source.toArray(dest);
	}

	/**
	 * Returns the char value at {@code index} from the string representation.
	 *
	 * @param index the character index
	 * @return the char or 0 if null
	 */
	@Override
	public char charAt(final int index) {
		// With no string form the result is char 0. Otherwise String.charAt throws for an index
		// out of range.
		final String str = asString();
		if (str == null)
			return 0;
		return str.charAt(index);
	}

	/**
	 * Returns a new variant with the given string appended.
	 *
	 * @param suffix string to append
	 * @return new Variant
	 */
	public Variant append(final String suffix) {
		assert suffix != null;
		return fromString(asString() + suffix);
	}

	/**
	 * Returns a new variant with {@code other} appended.
	 *
	 * @param other another Variant or NULL
	 * @return concatenated Variant
	 */
	public Variant concat(final Variant other) {
		assert other != null;
		final String s = other.asString();
		final String str = asString();
		if (str == null)
			return fromString(s);
		// When other has no string form, the result holds only this value's text.
		return s != null ? fromString(str.concat(s)) : fromString(str);
	}

	/**
	 * Handles a condition action (stub for subclasses).
	 *
	 * @return always {@code false} at base level
	 */
	public boolean handleAction(final Variant action, final Condition source, final Variant... arguments) {
		Log.logSevere("Unsupported action " + action + " in " + getClass().getSimpleName() + " variant");
		return false;
	}

	/**
	 * Tests equality using {@link #sameAs}.
	 */
	@Override
	public final boolean equals(final Object obj) {
		// Because equals is final, every subclass compares through sameAs. Each hashCode must
		// agree with sameAs for hashed lookups such as the registry.
		assert obj != null;
		if (this == obj)
			return true;
		if (obj instanceof Variant)
			return sameAs((Variant) obj);
		return false;
	}

	/**
	 * Returns {@code true} if {@code other} matches this value. A plain value matches what it equals;
	 * filters (ValueFilter) override this with their test.
	 */
	public boolean matches(final Variant other) {
		return sameAs(other);
	}

	/**
	 * Returns {@code true} if this variant logically equals {@code other}.
	 */
	public boolean sameAs(final Variant other) {
		assert other != null;
		// Base rule is identical instances, or both null-valued. Subclasses widen this.
		if (this == other)
			return true;
		if (other.isNull())
			return isNull();
		return false;
	}

	/**
	 * Returns the underlying {@link KeyMatcher}, if any.
	 */
	public KeyMatcher getKeyMatcher() {
		return null;
	}

	/**
	 * Returns the dynamic type enum for this variant.
	 */
	public abstract VariantType getType();

	/**
	 * Returns 0.
	 */
	public final int getCount() {
		return 0;
	}

	/**
	 * Returns a sub-property of this variant as another Variant.
	 *
	 * @param name the property name as Variant (interned string)
	 * @return the property value or NULL if unknown
	 */
	public Variant getProperty(final Variant name) {
		// The converter found under the property name is applied to this variant. An unknown name
		// trips the assertion and otherwise yields NULL.
		final Object prop = properties().get(name);
		if (prop != null) {
			return ((Converter) prop).convert(this);
		}
		assert name != null;
		assert false : "Unknown variant property '" + name + "' in " + toDebugString() + " class=" + getClass().getName();
		return NULL;
	}

	/**
	 * Returns the hash code of this variant.
	 */
	@Override
	public abstract int hashCode();

	/**
	 * Returns the index of the first occurrence of {@code ch}.
	 */
	public int indexOf(final char ch) {
		final String str = asString();
		if (str == null)
			return -1;
		return str.indexOf(ch);
	}

	/**
	 * Returns this variant unwrapped from any wrapper layer.
	 */
	public Variant unwrapped() {
		return this;
	}

	/**
	 * Returns {@code true} if this variant type matches {@code type}.
	 */
	public boolean isType(final VariantType type) {
		return getType() == type;
	}

	/**
	 * Returns whether this variant is empty.
	 */
	public abstract boolean isEmpty();

	/**
	 * Returns {@code true} if this variant is null or its string is absent or only whitespace.
	 */
	public boolean isBlank() {
		// Null values, values with no string form, the empty string and whitespace-only text all
		// count as blank.
		if (isNull())
			return true;
		final String s = asString();
		if (s == null)
			return true;
		for (int i = 0; i < s.length(); ++i) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Whether this variant holds a primitive value.
	 */
	public abstract boolean isPrimitive();

	/**
	 * Returns {@code false} by default.
	 */
	public boolean isAllowed() {
		return false;
	}

	/**
	 * Whether this value is a wildcard that matches any value; {@code false} by default.
	 */
	public boolean isWildcard() {
		return false;
	}

	/**
	 * Whether this variant stands for an error instead of a value; {@code false} by default.
	 */
	public boolean isError() {
		return false;
	}

	/**
	 * Whether this variant represents a null value.
	 */
	public boolean isNull() {
		return false;
	}

	/**
	 * Whether this variant is numeric.
	 */
	public boolean isNumber() {
		return false;
	}

	/**
	 * Whether this variant can be serialized.
	 */
	public boolean isSerializable() {
		return false;
	}

	/**
	 * Returns the length of this variant as a string.
	 */
	@Override
	public int length() {
		final String str = asString();
		return str == null ? 0 : str.length();
	}

	/**
	 * Returns the boolean negation of this variant.
	 *
	 * @return NULL if null, otherwise the negated boolean
	 */
	public Variant not() {
		// This is three-valued: NULL stays NULL instead of becoming TRUE.
		return isNull() ? NULL : (asBoolean() ? FALSE : TRUE);
	}

	/**
	 * Appends this variant's string representation to the given buffer.
	 */
	public void appendTo(final Buffer buffer) {
		assert buffer != null;
		final String str = asString();
		if (str == null)
			return;
		buffer.append(str);
	}

	/**
	 * Returns {@code this / other} using integer division.
	 */
	public Variant divide(final Variant other) {
		assert other != null;
		assert other != NULL;
		// Int division truncates toward zero, so 7 / 2 is 3 and -7 / 2 is -3. A zero divisor
		// throws ArithmeticException.
		return fromInt(asInt() / other.asInt());
	}

	/**
	 * Returns {@link #TRUE}.
	 */
	public Variant trueValue() {
		return TRUE;
	}

	/**
	 * Returns whether this variant is blank, as a Variant.
	 *
	 * @return TRUE if this variant is blank, FALSE otherwise
	 */
	public Variant isBlankValue() {
		return fromBoolean(isBlank());
	}

	/**
	 * Returns {@code (asLong < other.asLong)} as a Variant.
	 */
	public Variant lessThan(final Variant other) {
		assert other != null;
		assert other.isNull() == false;
		// Both sides are compared through asLong, not asDouble.
		return fromBoolean(asLong() < other.asLong());
	}

	/**
	 * Returns this variant modulo {@code other}.
	 */
	public Variant modulo(final Variant other) {
		assert other != null;
		// The sign follows the dividend, so -7 % 3 is -1. A zero divisor throws
		// ArithmeticException.
		return fromLong(asLong() % other.asLong());
	}

	/**
	 * Returns TRUE if this value is falsy (zero or false).
	 */
	public Variant isNegativeOrZero() {
		// Unlike not(), this never returns NULL. A null value yields the negation of whatever
		// asBoolean reports.
		return asBoolean() ? FALSE : TRUE;
	}

	/**
	 * Returns a new variant where text in this variant is replaced.
	 *
	 * @param from the text to find
	 * @param to   the replacement text
	 * @return a new Variant with replacements applied, or NULL/this if no change
	 */
	public Variant replace(final Variant from, final Variant to) {
		assert from != null;
		assert to != null;
		// NULL in gives NULL out. If from or to has no string form, this is returned unchanged.
		if (isNull())
			return NULL;
		final String str = asString();
		if (str == null)
			return NULL;
		final String fromStr = from.asString();
		final String toStr = to.asString();
		if (fromStr != null && toStr != null) {
			return fromString(StringUtils.replace(str, fromStr, toStr));
		}
		return this;
	}

	/**
	 * Returns a new variant where {@code from} is replaced with {@code to}.
	 */
	public Variant replace(final String from, final String to) {
		return fromString(StringUtils.replace(asString(), from, to));
	}

	/**
	 * Returns the weight of this variant's string value.
	 *
	 * @param weights weighting instructions
	 * @return a float weight
	 */
	public float weigh(final Weigher weights) {
		assert weights != null;
		return weights.weightOf(asString());
	}

	/**
	 * Returns {@code true} if this value starts with {@code other}.
	 */
	public boolean startsWith(final String other) {
		assert other != null;
		final String str = asString();
		return str == null ? false : str.startsWith(other);
	}

	/**
	 * Returns a sub-sequence of the string representation.
	 */
	@Override
	public CharSequence subSequence(final int startIndex, final int endIndex) {
		assert startIndex <= endIndex;
		assert startIndex >= 0;
		assert endIndex <= length();
		final String str = asString();
		// With no string form an empty sequence comes back, whatever the indices.
		if (str == null)
			return "";
		return str.subSequence(startIndex, endIndex);
	}

	/**
	 * Returns the length of this value as an int.
	 */
	public int stringLength() {
		final String str = asString();
		return str == null ? 0 : str.length();
	}

	/**
	 * Returns a string for debugging.
	 *
	 * @return this variant's string representation
	 */
	public String toDebugString() {
		return toString();
	}

	/**
	 * Returns the string representation of this variant via {@link #asString}.
	 */
	@Override
	public String toString() {
		return asString();
	}

	/**
	 * Returns this variant as a boolean.
	 */
	public abstract boolean asBoolean();

	public ConditionFilter getChannelFilter() {
		return ConditionFilter.PASS_ALL;
	}

	/**
	 * Returns this variant as a double.
	 */
	public abstract double asDouble();

	/**
	 * Returns this variant as a hex string representation.
	 */
	public String toHexString() {
		return StringUtils.toHexString(asInt());
	}

	/**
	 * Returns this variant as an int.
	 */
	public abstract int asInt();

	/**
	 * Returns this variant as an int or the specified default.
	 */
	public int asIntOr(final int defaultValue) {
		// Only null values give the default. Other values use asInt, which may still be 0.
		return isNull() ? defaultValue : asInt();
	}

	/**
	 * Returns this variant as an int Variant.
	 */
	public Variant toIntVariant() {
		return fromInt(asInt());
	}

	/**
	 * Returns this variant as an iterator (empty by default).
	 */
	public AbstractIterator asIterator() {
		return AbstractIterator.EMPTY;
	}

	/**
	 * Returns this variant (unwrapped self).
	 */
	public Variant self() {
		return this;
	}

	/**
	 * Returns this variant as a long.
	 */
	public abstract long asLong();

	/**
	 * Returns the value path associated with this variant, if any.
	 */
	public PathNode getPathNode() {
		return null;
	}

	/**
	 * Returns the value filter wrapping this variant, if any.
	 */
	public ValueFilter getFilter() {
		return null;
	}

	/**
	 * Returns the {@link AbstractPropertyNode} of this variant, if any.
	 */
	public AbstractPropertyNode getModelNode() {
		return null;
	}

	/**
	 * Returns the property node associated with this variant, if any.
	 */
	public PropertyNode getPropertyNode() {
		return null;
	}

	/**
	 * Returns the underlying {@link Value}, if any.
	 */
	public Value getValue() {
		return null;
	}

	/**
	 * Returns the {@link JidNode} of this variant, if any.
	 */
	public JidNode getJidNode() {
		return null;
	}

	/**
	 * Returns this variant as a Java object.
	 */
	public abstract Object toObject();

	/**
	 * Returns the string representation of this variant.
	 */
	public abstract String asString();

	/**
	 * Returns the form of this variant used as a map key. Base implementation returns
	 * {@code this}; string values return their interned form.
	 */
	public Variant toKey() {
		return this;
	}

	/**
	 * Returns a string variant built from this variant's string value.
	 */
	public Variant cloneString() {
		return fromString(asString());
	}

	/**
	 * Returns the resolved (dereferenced) variant. Base implementation
	 * returns {@code this}.
	 */
	@Override
	public Variant getHandler() {
		return this;
	}

	/**
	 * Writes this variant to a DataOutput stream.
	 */
	public final void write(final DataOutput data) throws IOException {
		assert data != null;
		assert isSerializable() : "Variant " + getClass() + " is not serializable";
		// The header must come before the data, because read dispatches on it through
		// VariantType.read.
		getType().writeHeader(data);
		writeData(data);
	}

	/**
	 * Writes a nullable Variant to the stream.
	 *
	 * @param output the stream
	 * @param value  the value or null
	 * @throws IOException if write fails
	 */
	public static void writeValue(final DataOutput output, final Variant value) throws IOException {
		if (value == null) {
			// A presence flag precedes the value, and readValue reads the same flag first.
			output.writeBoolean(false);
		} else {
			output.writeBoolean(true);
			value.write(output);
		}
	}

	/**
	 * Reads a nullable Variant from the stream.
	 *
	 * @param input the stream
	 * @return the decoded Variant or null
	 * @throws IOException if read fails
	 */
	public static Variant readValue(final DataInput input) throws IOException {
		return input.readBoolean() ? read(input) : null;
	}

	/**
	 * Subclass hook for serializing the concrete data of this variant.
	 * Must be implemented by any Variant where {@link #isSerializable()} returns {@code true}.
	 */
	protected void writeData(final DataOutput data) throws IOException {
		// Reached only by types that are not serializable. Serializable subclasses must override
		// this.
		assert data != null;
		assert !isSerializable();
		assert false : "Variant is not serializable class=" + getClass().getName();
	}

	/**
	 * Returns an upper-case copy of this variant's string value.
	 */
	public Variant upperCased() {
		if (isNull())
			return this;
		// Case mapping uses the default locale, as String.toUpperCase does.
		return fromString(asString().toUpperCase());
	}

	/**
	 * Returns a lower-case copy of this variant's string value.
	 */
	public Variant lowerCased() {
		if (isNull())
			return this;
		// Case mapping uses the default locale, as String.toLowerCase does.
		return fromString(asString().toLowerCase());
	}

	/**
	 * Returns the shared property registry for variants.
	 */
	public ServerMap properties() {
		return registry;
	}

	/**
	 * Returns a trimmed copy of this variant's string value.
	 */
	public Variant trimmed() {
		// String.trim removes leading and trailing characters up to and including the space
		// character.
		return fromString(asString().trim());
	}

	/**
	 * Returns {@link NullCheck#EMPTY} by default.
	 */
	public NullCheck getNullCheck() {
		return NullCheck.EMPTY;
	}

}
