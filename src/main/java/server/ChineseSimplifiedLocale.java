/*
 * Simplified Chinese locale for queue tooltips, with the code "ch", the ".zhcn" resource suffix,
 * the Chinese locale and a date pattern with a two-digit year.
 */
package server;

import java.util.Locale;

public class ChineseSimplifiedLocale extends QueueTooltipFormatter {

	@Override
	public Variant getLanguage() {
		return Constants.ZH_CN_LOCALE_KEY;
	}

	@Override
	public String getCode() {
		return "ch";
	}

	@Override
	public Variant getSubLocale(final Variant baseName) {
		// A base name such as "messages" becomes "messages.zhcn".
		return baseName.append(".zhcn");
	}

	@Override
	public String getName() {
		return "Chinese Simplified";
	}

	@Override
	public Variant[] getAlternatives() {
		return new Variant[] {
			Constants.BASE_LOCALE_KEY, Constants.ZH_CN_LOCALE_KEY
		};
	}

	@Override
	public Variant formatNumber(final Variant value, final double ll) {
		// The translated value comes after the number's text, so a value of 3 with a translated
		// word gives the number first, then the word.
		final Variant localized = translate(value);
		return Variant.fromDouble(ll).concat(localized);
	}

	@Override
	protected Locale getLocale() {
		return CHINESE_SIMPLIFIED;
	}

	@Override
	public Variant formatDate(final DateValue timestamp) {
		return Variant.fromString(DateUtils.formatWithPattern(timestamp.date, "dd.MM.yy HH:mm"));
	}

}
