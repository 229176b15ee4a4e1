/*
 * ChatSession subclass whose protected constructor passes the roster container and JID through.
 */
package server;

public class ServerBase extends ChatSession
{
	protected ServerBase(RosterContainer r, Jid from)
	{
		super(r, from);
	}
}
