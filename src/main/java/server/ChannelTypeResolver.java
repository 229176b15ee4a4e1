package server;

public class ChannelTypeResolver extends ServerUtils {
   /**
    * Any other key fails the assertion when assertions are on, and otherwise falls back to
    * Transformer.getInstance().
    */
   public static Transformer resolveType(Variant type) {
      if (ConfigKeys.longStringKey.isEqualTo(type)) {
         return LongStringConverter.INSTANCE;
      }
      if (ConfigKeys.emptyCheckKey.isEqualTo(type)) {
         return EmptyCheckFunction.INSTANCE;
      }
      assert false;
      return Transformer.getInstance();
   }
}
