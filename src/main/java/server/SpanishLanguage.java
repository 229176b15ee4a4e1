/*
 * Spanish language settings: code "es", language key ConfigKeys.SPANISH, and sub-locales formed by
 * appending ".es". Dates are written as dd/MM/yy HH:mm, and numbers are followed by the translated
 * text for a given code.
 */
package server;

import java.util.Locale;

public class SpanishLanguage extends QueueTooltipFormatter {
    @Override
    public Variant getLanguage() {
        return ConfigKeys.SPANISH;
    }

    @Override
    public Variant getSubLocale(Variant code) {
        return code.append(".es");
    }

    @Override
    public String getCode() {
        return "es";
    }

    @Override
    public String getName() {
        return "Espa\u00f1ol";
    }

    @Override
    public Variant[] getAlternatives() {
        // The alternate key is listed before ConfigKeys.SPANISH, so any caller walking the array
        // meets it first.
        return new Variant[]{ConfigKeys.SPANISH_ALTERNATE, ConfigKeys.SPANISH};
    }

    @Override
    public Variant formatNumber(Variant code, double number) {
        Variant comma = translate(code);
        return Variant.fromDouble(number).concat(comma);
    }

    @Override
    protected Locale getLocale() {
        return SPANISH;
    }

    @Override
    public Variant formatDate(DateValue value) {
        return Variant.fromString(DateUtils.formatWithPattern(value.date, "dd/MM/yy HH:mm"));
    }
}
