/*
 * Connection info base that only passes its server name upward.
 */
package server;

public class SessionBase extends ServerConnectionInfo
{
	protected SessionBase(final ServerName serverName)
	{
		super(serverName);
	}
}
