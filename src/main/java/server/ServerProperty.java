/*
 * String configuration key whose resolved value is parsed into a cached ServerName, falling back
 * to another holder when the value is blank.
 */
package server;

public class ServerProperty extends ConfigKey implements ValueHolder {

	private ServerName cachedValue;
	private final ValueHolder fallback;

	public ServerProperty(final String name, final String description, final ValueHolder fallback) {
		super(name, description, ValueType.String, null);
		this.fallback = fallback;
	}

	@Override
	public String getMetaName() {
		return getValue().toString();
	}

	@Override
	public ServerName getValue() {
		if (cachedValue == null) {
			final String raw = super.resolveValue();

			// The fallback result is not cached, so each call resolves again until a non-blank
			// value appears.
			if (StringUtils.isBlank(raw) && fallback != null) {
				return (ServerName) fallback.getValue();
			}
			cachedValue = ServerName.of(raw);
		}
		return cachedValue;
	}

	@Override
	protected void clearCache() {
		cachedValue = null;
	}

}
