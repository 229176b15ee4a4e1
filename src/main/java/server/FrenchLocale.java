/*
 * French variant of the queue tooltip formatter. It reports code "fr", appends ".fr" to sub-locale
 * ids and offers the fallback value, then the default value, as alternatives. Numbers are written
 * first with the translated unit after them, and dates use a two-digit year.
 */
package server;

import java.util.Locale;

public class FrenchLocale extends QueueTooltipFormatter
{
   @Override
   public Variant getLanguage()
   {
      return ConfigKeys.DEFAULT_VALUE;
   }

   @Override
   public Variant getSubLocale(Variant unique_id)
   {
      return unique_id.append(".fr");
   }

   @Override
   public String getCode()
   {
      return "fr";
   }

   @Override
   public String getName()
   {
      return "Francais";
   }

   @Override
   public Variant[] getAlternatives()
   {
      return new Variant[] { ConfigKeys.FALLBACK_VALUE, ConfigKeys.DEFAULT_VALUE };
   }

   @Override
   public Variant formatNumber(Variant unit, double number)
   {
      // The unit is passed through translate before being joined after the number.
      Variant local_unit = translate(unit);

      // output local unit after number
      Variant result = Variant.fromDouble(number).concat(local_unit);
      return result;
   }

   @Override
   protected Locale getLocale()
   {
      return FRENCH;
   }

   @Override
   public Variant formatDate(DateValue t)
   {
      // The pattern gives day.month.two-digit-year then 24-hour time.
      return Variant.fromString(DateUtils.formatWithPattern(t.date, "dd.MM.yy HH:mm"));
   }
}
