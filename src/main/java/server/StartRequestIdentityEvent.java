/*
 * Payload-free timestamped event whose createResult returns the StartRequestIdentityEvent type
 * looked up at class load.
 */
package server;

public class StartRequestIdentityEvent extends TimestampedEvent {
  public static final EventType TYPE = EventType.forName(
      "StartRequestIdentityEvent");

  public StartRequestIdentityEvent(Object source) {
    super(source);
  }

  @Override
  public EventType createResult() {
    return TYPE;
  }
}
