package server;

/**
 * Passes the source to its parent.
 */
public class ObjectWrapper7 extends AbstractTypedMessage
{
	public ObjectWrapper7(Object source)
	{
		super(source);
	}
}
