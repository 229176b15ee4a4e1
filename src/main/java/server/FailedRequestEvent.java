/*
 * An event whose createResult always returns the shared TYPE, which is built once from its name.
 */
package server;

public class FailedRequestEvent extends TimestampedEvent {
	public static final EventType TYPE = EventType.forName("FailedRequestIdentityEvent");

	public FailedRequestEvent(Object source) {
		super(source);
	}

	@Override
	public EventType createResult() {
		return FailedRequestEvent.TYPE;
	}
}
