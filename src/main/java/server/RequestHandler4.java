package server;

public class RequestHandler4 extends BaseHandler2
{
	/**
	 * Outgoing server-to-server connection, left unset by the constructor.
	 */
	S2sOutgoingConnection handler;

	protected RequestHandler4(ServerName sub)
	{
		super(sub);
	}
}
