/*
 * Event carrying a received ContactProfile. Every instance reports the one EVENT_TYPE named
 * ServerIdentityReceivedEvent, looked up once when the class loads.
 */
package server;

public class ServerIdentityEvent extends TimestampedEvent {
	
	public static final EventType EVENT_TYPE = EventType
			.forName("ServerIdentityReceivedEvent");
	
	public final ContactProfile identity;
	
	public ServerIdentityEvent(Object sender, ContactProfile identity) {
		super(sender);
		this.identity = identity;
	}

	@Override
	public EventType createResult() {
		return EVENT_TYPE;
	}
	
}
