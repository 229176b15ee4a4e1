/*
 * Read-only view of the settings for a PBX connection: address, credentials, timeout, version,
 * transport and API flavor, plus a way to register a listener.
 */
package server;

import com.ixtanex.hudserver.PbxFlavor;

public interface PbxConnection
{

	public void addListener(Buffer listener);

	public String getHost();

	public ServerName getSession();

	public boolean isSecure();

	public String getLocation();

	public String getPassword();

	public int getPort();

	public int getTimeout();

	public int getVersion();

	public ChatProtocol getConfig();

	public AccessMode getTransport();

	public String getUsername();

	public PbxFlavor getApi();

}
