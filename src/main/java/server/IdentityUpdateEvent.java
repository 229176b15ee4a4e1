/*
 * Timestamped event carrying an updated contact profile, reported under the event type named
 * "HUDUpdateIdentityEvent".
 */
package server;

public class IdentityUpdateEvent extends TimestampedEvent {
	public static final EventType EVENT_TYPE = EventType.forName("HUDUpdateIdentityEvent");
	public final ContactProfile identity;

	public IdentityUpdateEvent(Object source, ContactProfile identity) {
		super(source);
		this.identity = identity;
	}

	@Override
	public EventType createResult() {
		return EVENT_TYPE;
	}
}
