package server;

/**
 * Passes the source to its parent.
 */
public class HudMenuUserEvent extends AbstractTypedMessage
{
	public HudMenuUserEvent(Object source)
	{
		super(source);
	}
}
