/*
 * A configuration key whose string value is read as a comma-separated list. The list is split once
 * and cached until clearCache drops it.
 */
package server;

public class StringListProperty extends ConfigKey {
	private String[] value;

	public StringListProperty(final String name, final String description, final String defaultValue) {
		super(name, description, ValueType.String, defaultValue);
	}

	public StringListProperty(final String name, final String description, final String defaultValue, final long vises) {
		super(name, description, ValueType.String, defaultValue, vises);
	}

	@Override
	public String getMetaName() {
		// The list is joined back with ", " for display.
		return StringUtils.join(getValues(), ", ");
	}

	public String[] getValues() {
		if (this.value == null) {
			// Split lazily on first use after each cache reset.
			this.value = StringUtils.split(super.resolveValue(), ',');
		}
		return this.value;
	}

	public boolean contains(final String string) {
		return ArrayUtils.containsEqual(string, getValues());
	}

	@Override
	protected void clearCache() {
		this.value = null;
	}
}
