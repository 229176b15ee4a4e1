/*
 * Chinese Traditional locale with code "ch": its sub-locale appends ".zhhk" to a language key, and
 * it falls back to simplified and then plain Chinese. Numbers print as the number's text followed
 * by translate's result for the language, and dates use dd.MM.yy HH:mm.
 */
package server;

import java.util.Locale;

public class ChineseTraditionalLocale extends QueueTooltipFormatter {
   public Variant getLanguage() {
      return ConfigKeys.chinese;
   }

   public Variant getSubLocale(Variant language) {
      return language.append(".zhhk");
   }

   public String getCode() {
      return "ch";
   }

   public String getName() {
      return "Chinese Traditional";
   }

   public Variant[] getAlternatives() {
      return new Variant[]{ConfigKeys.chineseSimplified, ConfigKeys.chinese};
   }

   public Variant formatNumber(Variant language, double number) {
      Variant suffix = translate(language);
      Variant numberStr = Variant.fromDouble(number);
      return numberStr.concat(suffix);
   }

   protected Locale getLocale() {
      return CHINESE_TRADITIONAL;
   }

   public Variant formatDate(DateValue dateValue) {
      String formatted = DateUtils.formatWithPattern(dateValue.date, "dd.MM.yy HH:mm");
      return Variant.fromString(formatted);
   }
}
