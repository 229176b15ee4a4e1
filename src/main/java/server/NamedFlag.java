/*
 * A name paired with a bit flag. Flags are combined by finding each name as a substring of a text
 * value.
 */
package server;

public class NamedFlag extends KeylessObject {
	public final String name;
	public final int flag;

	/**
	 * ORs the flag of every entry whose name occurs in the value. For example, {"ro",1} and
	 * {"rw",2} with "ro,rw" give 3, and a blank value gives 0.
	 */
	public static int combineFlags(NamedFlag[] flagList, String propertyValue) {
		assert flagList != null;

		assert ArrayUtils.hasNoNulls(flagList);

		int resultFlags = 0;

		for(NamedFlag flag : flagList) {
			resultFlags |= flag.matchFlag(propertyValue);
		}

		return resultFlags;
	}

	public static int combineFlagsOf(NamedFlag[] flagList, Variant value) {
		assert flagList != null;

		assert ArrayUtils.hasNoNulls(flagList);

		// A numeric variant is taken as an already-combined bitmask and returned unchanged.
		if(value.isNumber()) {
			return value.asInt();
		} else {
			String propertyValue = value.asString();
			int resultFlags = 0;

			for(NamedFlag flag : flagList) {
				resultFlags |= flag.matchFlag(propertyValue);
			}

			return resultFlags;
		}
	}

	public NamedFlag(String name, int flag) {
		assert name != null;

		// The name must be interned; this is checked only when assertions are enabled.
		assert name == name.intern();

		this.name = name;
		this.flag = flag;
	}

	/**
	 * Matches by substring, so the name "ro" also matches "error".
	 */
	public int matchFlag(String str) {
		if(StringUtils.isBlank(str)) {
			return 0;
		} else {
			return str.contains(this.name)?this.flag:0;
		}
	}
}
