/*
 * Timestamped event built with a source and two flags, reconnectable and retryable, both fixed at
 * construction; createResult always reports the shared server-settings-no-connect type.
 */
package server;

public class ServerSettingsNoConnectEvent extends TimestampedEvent {

   public static final EventType TYPE = EventType.forName("server-settings-no-connect");
   public final boolean reconnectable;

   public final boolean retryable;

   public ServerSettingsNoConnectEvent(Object source, boolean reconnectable2, boolean retryable2) {
      super(source);
      reconnectable = reconnectable2;
      retryable = retryable2;
   }

   @Override
   public EventType createResult() {
      return TYPE;
   }

}
