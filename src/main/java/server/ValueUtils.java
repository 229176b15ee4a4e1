/*
 * Static helpers that read loose text settings: whether a string means "not set" or "true",
 * integer parsing with a fallback, and extension comparison that can ignore everything but digits.
 * Both word tables are built once at class load, and every match against them ignores case.
 */
package server;

public class ValueUtils {

	static private final String[] NOT_SET_VALUES;
	static private final String[] TRUE_VALUES;
	
	static
	{
		int i;
		
		// The assert after each table checks, when assertions are enabled, that the number of
		// entries filled equals the array size.
		TRUE_VALUES = new String[7];
		i = 0;
		TRUE_VALUES[i++] = "yes";
		TRUE_VALUES[i++] = "true";
		TRUE_VALUES[i++] = "y";
		TRUE_VALUES[i++] = "t";
		TRUE_VALUES[i++] = "1";
		TRUE_VALUES[i++] = "on";
		TRUE_VALUES[i++] = "Enabled";
		assert i == TRUE_VALUES.length;

		NOT_SET_VALUES = new String[8];
		i = 0;
		NOT_SET_VALUES[i++] = "<unknown>";
		NOT_SET_VALUES[i++] = "unknown";
		NOT_SET_VALUES[i++] = "<none>";
		NOT_SET_VALUES[i++] = "(None)";
		NOT_SET_VALUES[i++] = "<Not set>";
		NOT_SET_VALUES[i++] = "(not set)";
		NOT_SET_VALUES[i++] = "<no name>";
		NOT_SET_VALUES[i++] = "n/a";
		assert i == NOT_SET_VALUES.length;
	}
	
	static public boolean isUnknownValue(String value)
	{
		// null counts as unknown, but the empty string does not, since no table entry is empty.
		if (value == null)
			return true;
		
		for (int i = 0; i < NOT_SET_VALUES.length; ++i) {
			if (NOT_SET_VALUES[i].equalsIgnoreCase(value))
				return true;
		}
		return false;
	}
	
	static public boolean isTrueValue(String value)
	{
		// Example: "YES", "On" and "enabled" give true, while "2", "" and null give false.
		if (value == null || value.length() == 0)
			return false;
		for (int i = 0; i < TRUE_VALUES.length; ++i) {
			if (TRUE_VALUES[i].equalsIgnoreCase(value))
				return true;
		}
		return false;
	}
	
	static public int parseInt(String value, int default_value)
	{
		try {
			// Any failure, including a null value, returns the default; for example,
			// parseInt("12a", 5) returns 5.
			return Integer.parseInt(value);
		}
		catch (Throwable t) {
			return default_value;
		}
	}
	
	private ValueUtils() {
	}

	static public boolean matchesExtension(Target numberTarget,
			String extension) {
		
		if (numberTarget == null || extension == null)
			return false;
		
		// A default target needs an exact string match; other targets compare digits only, so
		// "12-34" matches "1234".
		if (numberTarget.isDefaultTarget())
			return numberTarget.extension.equals(extension);
		else 
			return digitsEqual(numberTarget.extension, extension);
	}

	static public boolean digitsEqual(String extension, String extension2) {
		if (extension == null || extension2 == null) 
			return false;
		
		// Example: "x 101" and "(101)" both reduce to "101" and therefore match.
		return digitsOnly(extension).equals(digitsOnly(extension2));
	}

	/**
	 * Character.isDigit also accepts Unicode digits from other scripts, not only 0 to 9, and the
	 * digits keep their original order.
	 */
	private static String digitsOnly(String extension) {
		Buffer tempbuf = BufferFactory.allocateDefault();
		for (int i = 0; i < extension.length(); i++) {
			char c = extension.charAt(i);
			if (Character.isDigit(c)) {
				tempbuf.append(c);
			}
		}
		return tempbuf.build();
	}

}
