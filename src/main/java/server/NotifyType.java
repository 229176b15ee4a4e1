/*
 * Base serializer at version zero. With assertions enabled, createEmpty and getEventName throw;
 * otherwise they return null and Notify.
 */
package server;

public class NotifyType extends ObjectSerializer {

   public static final NotifyType INSTANCE = new NotifyType();

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public AbstractStateHolder createEmpty() {
      assert false;

      return null;
   }

   @Override
   public String getEventName() {
      assert false;

      return "Notify";
   }
}
