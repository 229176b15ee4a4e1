/*
 * Numeric configuration key whose value is parsed from the resolved string on first use and cached
 * until clearCache resets the flag.
 */
package server;

public class LongSetting extends ConfigKey {

	private boolean initialized;
	private long value;

	public LongSetting(final String name, final String category, final String description) {
		super(name, category, ValueType.Number, description);
	}

	public LongSetting(final String name, final String category, final String description, final long defaultValue) {
		super(name, category, ValueType.Number, description, defaultValue);
	}

	@Override
	public String getMetaName() {
		return Long.toString(getValue());
	}

	public long getValue() {
		// A separate flag marks the cache because 0 is a valid value. A non-numeric string throws
		// NumberFormatException and leaves the flag unset.
		if (!initialized) {
			value = Long.parseLong(resolveValue());
			initialized = true;
		}
		return value;
	}

	@Override
	protected void clearCache() {
		initialized = false;
	}

}
