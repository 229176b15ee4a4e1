package server;

/**
 * Language keys of the Japanese locale: the key it is registered under and its alternative.
 */
public final class LocaleUnits {
	public static final Variant JP_BASE_UNIT = Variant.internString("ja");
	public static final Variant JP_UNIT = Variant.internString("ja_JP");

	private LocaleUnits() {
	}
}
