/*
 * Timestamped event carrying only its source; every instance reports the shared
 * HUDEditionChangedEvent type.
 */
package server;

public class HudEditionChangedEvent extends TimestampedEvent {

   public static final EventType TYPE = EventType.forName("HUDEditionChangedEvent");

   public HudEditionChangedEvent(Object source) {
      super(source);
   }

   @Override
   public EventType createResult() {
      return TYPE;
   }

}
