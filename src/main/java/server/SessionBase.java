package server;

/**
 * Adds only a constructor that passes the server name up.
 */
public class SessionBase extends BaseHandler2
{
	protected SessionBase(final ServerName serverName)
	{
		super(serverName);
	}
}
