/*
 * Fixed connection description for a local PBX server, built from a ServerName plus a short name,
 * location and three port numbers. The host is read from the server name, while transport,
 * protocol and the secure flag are constants, not settings. getApi asks the same ServerName for
 * its flavor through toHudName.
 */
package server;

import com.ixtanex.hudserver.PbxFlavor;

public class LocalServerInfo implements PbxConnection {

  private final String host;

  private final int primaryPort;

  private final ServerName serverConfig;

  private final String location;

  private final int secondaryPort;

  private final int backupPort;

  private final String shortName;

  public LocalServerInfo(
      final ServerName serverConfig,
      final String shortName,
      final String location,
      final int primaryPort,
      final int secondaryPort,
      final int backupPort) {
    this.serverConfig = serverConfig;
    this.shortName = shortName;
    // The host is copied once here, so a later change to serverConfig.serverName is not reflected.
    host = serverConfig.serverName;
    this.location = location;
    this.primaryPort = primaryPort;
    this.secondaryPort = secondaryPort;
    this.backupPort = backupPort;
  }

  @Override
public void addListener(final Buffer sb) {
    // Appends a one-line description of this server to the given buffer.
    sb.add("PBXServerInfo: local ").add(host).append('\n');
  }

  @Override
public String getHost() {
    return host;
  }

  @Override
public ServerName getSession() {
    return serverConfig;
  }

  @Override
public boolean isSecure() {
    return true;
  }

  @Override
public String getLocation() {
    return location;
  }

  @Override
public String getPassword() {
    // Always null, since no password is stored.
    return null;
  }

  @Override
public int getPort() {
    return primaryPort;
  }

  @Override
public int getTimeout() {
    // Returns the value passed to the constructor as secondaryPort.
    return secondaryPort;
  }

  @Override
public int getVersion() {
    // Returns the value passed to the constructor as backupPort.
    return backupPort;
  }

  @Override
public AccessMode getTransport() {
    return AccessMode.normal;
  }

  @Override
public ChatProtocol getConfig() {
    return ChatProtocol.hud;
  }

  @Override
  public String getUsername() {
    // The reported username is the short name given at construction.
    return shortName;
  }

  @Override
  public PbxFlavor getApi() {
    return getSession().toHudName();
  }


}
