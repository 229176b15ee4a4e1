package server;

/**
 * The binary form of SessionStateEvent: the fields of the super type only.
 */
public class SessionStateSerializer extends NotifyType {

   public static final SessionStateSerializer INSTANCE = new SessionStateSerializer();

   @Override
   public int getVersion() {
      return 0;
   }

   @Override
   public SessionStateEvent createEmpty() {
      return new SessionStateEvent();
   }

   @Override
   public String getEventName() {
      return "SessionState";
   }
}
