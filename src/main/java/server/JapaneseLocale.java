/*
 * Japanese locale settings: language units, the ".jp" sub-locale suffix, the display name, and
 * number and date formats.
 */
package server;

import java.util.Locale;

public class JapaneseLocale extends QueueTooltipFormatter {
	@Override
	public Variant getLanguage() {
		return LocaleUnits.JP_BASE_UNIT;
	}

	@Override
	public Variant getSubLocale(Variant _baseName) {
		return _baseName.append(".jp");
	}

	@Override
	public String getCode() {
		return "jp";
	}

	@Override
	public String getName() {
		return "日本語";
	}

	@Override
	public Variant[] getAlternatives() {
		return new Variant[] {LocaleUnits.JP_UNIT, LocaleUnits.JP_BASE_UNIT};
	}

	/**
	 * The number is translated first, and the text is then appended after the scaling value.
	 */
	@Override
	public Variant formatNumber(Variant number, double scaling) {
		Variant modifier = translate(number);
		return Variant.fromDouble(scaling).concat(modifier);
	}

	@Override
	protected Locale getLocale() {
		return JAPANESE;
	}

	/**
	 * Short form: two-digit year, then month and day, then a 12-hour clock with an AM/PM marker;
	 * formatLong below uses day, abbreviated month, four-digit year and a 24-hour clock with
	 * seconds.
	 */
	@Override
	public Variant formatDate(DateValue target) {
		return Variant.fromString(DateUtils.formatWithPattern(target.date,
				"yy.MM.dd hh:mm a"));
	}

	@Override
	public Variant formatLong(DateValue target) {
		return Variant.fromString(DateUtils.formatWithPattern(target.date,
				"d MMM yyyy HH:mm:ss"));
	}
}
