/*
 * Holds string constants for call attribute names, and helpers that test whether a given string
 * equals one of two of them.
 */
package server;

public class CallAttributes {

	public static final String ATTR_ABANDONED = "abandoned";

	public static final String ATTR_LONG_WAITING = "longWaiting";

	public static final String ATTR_SPEC_TYPE = "specType";

	public static final boolean isAbandoned(String value) {
		return ATTR_ABANDONED.equals(value);
	}

	public static final boolean isLongWaiting(String value) {
		return ATTR_LONG_WAITING.equals(value);
	}
}
