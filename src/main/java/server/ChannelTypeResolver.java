/*
 * Picks a Transformer by type key: LongStringConverter or EmptyCheckFunction for the two known
 * keys, otherwise Transformer.getInstance() after a failed assertion.
 */
package server;

public class ChannelTypeResolver extends ServerUtils {
   public static Transformer resolveType(Variant type) {
      if (ConfigKeys.longStringKey.sameAs(type)) {
         return LongStringConverter.INSTANCE;
      }
      if (ConfigKeys.emptyCheckKey.sameAs(type)) {
         return EmptyCheckFunction.INSTANCE;
      }
      assert false;
      return Transformer.getInstance();
   }
}
