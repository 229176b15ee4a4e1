package server;

import com.ixtanex.hudserver.PbxFlavor;

/**
 * Connection settings of a linked (remote) server, built by RemoteServerConfig from linked.xml.
 * A remote server is reached on its one server-to-server port.
 */
public class RemoteServerInfo implements PbxConnection {

    private final ServerName name;

    private final String shortName;

    private final String host;

    private final ChatProtocol protocol;

    private final AccessMode encryption;

    private final String password;

    private final int port;

    public RemoteServerInfo(ServerName name, String shortName, String host, ChatProtocol protocol,
            AccessMode encryption, String password, int port) {
        this.name = name;
        this.shortName = shortName;
        this.host = host;
        this.protocol = protocol;
        this.encryption = encryption;
        this.password = password;
        this.port = port;
    }

    @Override
    public void addListener(Buffer sb) {
        sb.add("PBXServerInfo: remote ").add(host).append('\n');
    }

    @Override
    public String getHost() {
        return host;
    }

    @Override
    public ServerName getSession() {
        return name;
    }

    @Override
    public boolean isSecure() {
        // Only the local instance is secure (it gets a ServerCore).
        return false;
    }

    @Override
    public String getLocation() {
        // linked.xml gives no location for a remote server.
        return null;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public int getPort() {
        return port;
    }

    /**
     * The server-to-server port (RemoteServerLink and JabberServer connect to it).
     */
    @Override
    public int getTimeout() {
        return port;
    }

    @Override
    public int getVersion() {
        return port;
    }

    @Override
    public ChatProtocol getConfig() {
        return protocol;
    }

    @Override
    public AccessMode getTransport() {
        return encryption;
    }

    @Override
    public String getUsername() {
        return shortName;
    }

    @Override
    public PbxFlavor getApi() {
        return getSession().toHudName();
    }
}
