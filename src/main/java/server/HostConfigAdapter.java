/*
 * Resolver view of the remote host of a server-to-server connection, looked up under the XMPP
 * server SRV record and then the Jabber one.
 */
package server;

import java.net.UnknownHostException;

/**
 * HostResolver for the remote host of a server-to-server connection.
 */
class HostConfigAdapter implements HostResolver
{

  final S2sServerConnection owner;

  HostConfigAdapter (final S2sServerConnection owner)
  {
    this.owner = owner;
  }

  @Override
  public SrvRecord getRecord()
  {
    return SrvRecord.XMPP_SERVER;
  }

  @Override
  public SrvRecord[] getRecords()
  {
    SrvRecord[] result = new SrvRecord[]{ SrvRecord.XMPP_SERVER, SrvRecord.JABBER };
    return result;
  }

  public String getHost ()
  {
    return this.owner.remoteFrom;
  }

  public boolean isResolved ()
  {
    return false;
  }

  /**
   * Registering a resolver stores the DNS pool on the connection and starts connecting to the
   * remote host at once.
   */
  public void addListener (final DnsServerPool resolver)
  {
    this.owner.dnsPool = resolver;
    this.owner.connectToRemote ();
  }

  public SrvTarget[] resolveAddresses () throws UnknownHostException
  {
    // Fallback address: the remote host itself on port 5269, the standard XMPP server-to-server
    // port.
    SrvTarget record = new SrvTarget (this.owner.remoteFrom, 5269);
    return new SrvTarget[]{ record };
  }

}
