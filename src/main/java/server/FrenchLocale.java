package server;

import java.util.Locale;

public class FrenchLocale extends QueueTooltipFormatter
{
   @Override
   public Variant getDefault()
   {
      return ConfigKeys.DEFAULT_VALUE;
   }

   /**
    * Appends ".fr" to the given value.
    */
   @Override
   public Variant applySuffix(Variant unique_id)
   {
      return unique_id.withSuffix(".fr");
   }

   @Override
   public String getLanguageCode()
   {
      return "fr";
   }

   @Override
   public String getName()
   {
      return "Francais";
   }

   @Override
   public Variant[] getSupportedValues()
   {
      return new Variant[] { ConfigKeys.FALLBACK_VALUE, ConfigKeys.DEFAULT_VALUE };
   }

   /**
    * Unlike a prefix layout, the localized unit follows the number.
    */
   @Override
   public Variant formatNumber(Variant unit, double number)
   {
      Variant local_unit = localize(unit);

      // output local unit after number
      Variant result = Variant.fromDouble(number).append(local_unit);
      return result;
   }

   @Override
   protected Locale getLocale()
   {
      return locale;
   }

   /**
    * Two-digit day, month and year separated by dots, then 24-hour time.
    */
   @Override
   public Variant formatDate(DateValue t)
   {
      return Variant.fromString(DateUtils.formatWithPattern(t.date, "dd.MM.yy HH:mm"));
   }
}
