/*
 * Timestamped event around a payload object whose createResult always returns one shared event
 * type.
 */
package server;

public class CancelUpdateIdentityRequest extends TimestampedEvent {
	
	public static final EventType NAME = EventType.forName("CancelUpdateIdentityRequest");
	
	
	public CancelUpdateIdentityRequest(Object e) {
		super(e);
	}

	@Override
	public EventType createResult() {
		return NAME;
	}


}
