package server;

import java.util.logging.Level;

public class LogLevelProperty extends ConfigKey {
	private boolean initialized;
	private Level cachedLevel;

	public LogLevelProperty(final String prop, final String metaName, final Level defaultLevel) {
		this(prop, metaName, defaultLevel, BitFlags.BIT_A);
	}

	public LogLevelProperty(final String prop, final String metaName, final Level defaultLevel, final long ownerBits) {
		super(prop, metaName, ValueType.String, defaultLevel.toString(), ownerBits);
	}
	
	@Override
	public String getMetaName() {
		// Reports the current level rather than the configured meta name.
		return getNumber().toString();
	}	

	/**
	 * The level is parsed once and kept until clearCache. Level.parse throws
	 * IllegalArgumentException for an unknown name. Its intValue() is the log threshold.
	 */
	public Level getNumber() {
		if (!initialized) {
			cachedLevel = Level.parse(resolveValue());
			initialized = true;
		}
		return cachedLevel;
	}

	@Override
	protected void clearCache() {
		initialized = false;
	}
}
