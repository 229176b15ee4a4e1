/*
 * A string config key whose value is a comma-separated list. It is exposed as a lazily built,
 * cached ServerName array and rendered back as a comma-and-space list by getMetaName. clearCache
 * drops the array so the next read re-splits the current string.
 */
package server;

public class DelimitedStringField extends ConfigKey
{
   private ServerName[] cachedValues;

   public DelimitedStringField(String name, String stringKey, String defaultValue)
   {
      super(name, stringKey, ValueType.String, defaultValue);
   }

   public DelimitedStringField(String name, String stringKey, String defaultValue,
         long valuesKey)
   {
      super(name, stringKey, ValueType.String, defaultValue, valuesKey);
   }

   @Override
   public String getMetaName()
   {
      Buffer buf = BufferFactory.allocateDefault();
      ServerName[] values = getValues();
      for (int i = 0; i < values.length; i++)
      {
         if (i != 0)
            buf.append(", ");

         buf.append(values[i]);
      }

      return buf.build();
   }

   public ServerName[] getValues()
   {
      if (cachedValues == null)
      {
         String value = super.getStringValue();
         String[] scratch = StringUtils.split(value, ',');
         // An empty or unsplittable value returns the shared EMPTY array without caching it, so
         // every later call splits again.
         if (scratch == null || scratch.length == 0)
         {
            return ServerName.EMPTY;
         }

         // For example, "a,b" gives an array of two entries, each built by ServerName.of.
         cachedValues = new ServerName[scratch.length];
         for (int i = 0; i < cachedValues.length; i++)
         {
            cachedValues[i] = ServerName.of(scratch[i]);
         }
      }

      return cachedValues;
   }

   /**
    * The same as {@link #getValues()}.
    */
   public ServerName[] getServerNames()
   {
      return getValues();
   }

   @Override
   protected void clearCache()
   {
      cachedValues = null;
   }
}
