/*
 * Base for protocol endpoints that report whether they are open and that handle and send messages
 * and events. The connection state starts as ConnectionInfo.DEFAULT and can be replaced through
 * setState, while getState is final.
 */
package server;

public abstract class ProtocolStateHolder
{
	private ConnectionInfo state = ConnectionInfo.DEFAULT;

	public abstract boolean isOpen();

	public abstract void handleMessage(Buffer message);

	public abstract void handleEvent(MarkupWriter event);

	public abstract void sendMessage(Buffer message);

	public final ConnectionInfo getState()
	{
		return this.state;
	}

	public void setState(ConnectionInfo state)
	{
		this.state = state;
	}
}
