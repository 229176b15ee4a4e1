/*
 * Timestamped event whose createResult always returns the shared eventDisplayBoundsChanged event
 * type.
 */
package server;

public class EventDisplayBoundsEvent extends TimestampedEvent{
	private static final EventType TYPE=EventType.forName("eventDisplayBoundsChanged");

	protected EventDisplayBoundsEvent(Object source){
		super(source);
	}

	@Override
	public EventType createResult(){
		return TYPE;
	}
}
