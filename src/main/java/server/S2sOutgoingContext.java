package server;

public class S2sOutgoingContext extends ServerConnectionInfo
{
	/**
	 * Outgoing server-to-server connection, left unset by the constructor.
	 */
	S2sOutgoingConnection handler;

	protected S2sOutgoingContext(ServerName sub)
	{
		super(sub);
	}
}
