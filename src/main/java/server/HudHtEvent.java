/*
 * Timestamped event carrying another AbstractEvent in payload; createResult reports the shared
 * HUDHTEvent type.
 */
package server;

public class HudHtEvent extends TimestampedEvent {
  public static final EventType TYPE = EventType.forName("HUDHTEvent");

  public AbstractEvent payload;

  public HudHtEvent(Object source, AbstractEvent payload) {
    super(source);
    this.payload = payload;
  }

  @Override
  public EventType createResult() {
    return TYPE;
  }
}
