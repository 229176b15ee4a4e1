/*
 * Timestamped event whose type is a single EventType, built from the class's simple name at class
 * load; createResult returns that same type for every instance.
 */
package server;

public class StartUpdateIdentityEvent extends TimestampedEvent
{
	public static final EventType TYPE = EventType.forName(StartUpdateIdentityEvent.class.getSimpleName());
	
	public StartUpdateIdentityEvent(Object sender)
	{
		super(sender);
	}

	@Override
	public EventType createResult()
	{
		return TYPE;
	}
}
