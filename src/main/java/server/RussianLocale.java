package server;

import java.util.Locale;

/**
 * Russian locale, registered by Localization.registerAll like its siblings.
 */
public class RussianLocale extends QueueTooltipFormatter {
	private static final Variant LANGUAGE = Variant.internString("ru");
	private static final Variant LANGUAGE_ALTERNATE = Variant.internString("ru_RU");

	@Override
	public Variant getLanguage() {
		return LANGUAGE;
	}

	@Override
	public Variant getSubLocale(Variant code) {
		return code.append(".ru");
	}

	@Override
	public String getCode() {
		return "ru";
	}

	@Override
	public String getName() {
		return "\u0420\u0443\u0441\u0441\u043a\u0438\u0439";
	}

	@Override
	public Variant[] getAlternatives() {
		return new Variant[] {LANGUAGE_ALTERNATE, LANGUAGE};
	}

	@Override
	public Variant formatNumber(Variant unit, double number) {
		// The localized unit follows the number.
		return Variant.fromDouble(number).concat(translate(unit));
	}

	@Override
	protected Locale getLocale() {
		return RUSSIAN;
	}

	@Override
	public Variant formatDate(DateValue t) {
		return Variant.fromString(DateUtils.formatWithPattern(t.date, "dd.MM.yy HH:mm"));
	}
}
