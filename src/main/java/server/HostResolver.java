package server;

import java.net.UnknownHostException;

/**
 * Resolves the addresses of a service host.
 */
public interface HostResolver
{
	String getHost();

	void addListener(DnsServerPool listener);

	SrvRecord[] getRecords();

	SrvRecord getRecord();

	boolean isResolved();

	/**
	 * Throws UnknownHostException when the host cannot be resolved.
	 */
	SrvTarget[] resolveAddresses() throws UnknownHostException;
}
