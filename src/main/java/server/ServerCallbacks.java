package server;

import java.net.UnknownHostException;

/**
 * Host resolution callbacks for a JabberServer's remote host. They ask for the two SRV record
 * types and fall back to the host itself on port 5269.
 */
class ServerCallbacks implements HostResolver
{
	final JabberServer jabber;

	ServerCallbacks(JabberServer jabber)
	{
		this.jabber = jabber;
	}

	@Override
	public String getHost()
	{
		return jabber.getRemoteHost();
	}

	@Override
	public boolean isResolved()
	{
		return false;
	}

	@Override
	public void addListener(final DnsServerPool list)
	{
		// The resolved pool is stored and the connect task cleared before doConnect runs.
		jabber.serverList = list;
		jabber.connectTask = null;
		jabber.doConnect();
	}

	@Override
	public SrvRecord[] getRecords()
	{
		return new SrvRecord[] {SrvRecord.XMPP_SERVER, SrvRecord.JABBER};
	}

	@Override
	public SrvRecord getRecord()
	{
		return SrvRecord.XMPP_SERVER;
	}

	@Override
	public SrvTarget[] resolveAddresses() throws UnknownHostException
	{
		return new SrvTarget[] {new SrvTarget(jabber.getRemoteHost(), 5269)};
	}
}
