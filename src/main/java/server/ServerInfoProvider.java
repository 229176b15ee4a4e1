/*
 * Supplies server names from configuration: the selected server, the instance server id and the
 * alias list. It creates component connections bound to the shared registry and always reports
 * itself inactive.
 */
package server;

public class ServerInfoProvider extends AbstractSessionManager implements ChannelLookup {
    @Override
    public ServerName getFirst() {
        return ConfigManager.instance.getSelectedServer();
    }

    @Override
    public ServerName getSecond() {
        return Config.INSTANCE_SERVER_ID.getValue();
    }

    @Override
    public ServerName[] getServerAliases() {
        return Config.XMPP_SERVER_NAME_ALIASES.getServerNames();
    }

    @Override
    protected ServerComponentConnection newSession(JobCallback jobCallback, Object o) {
        return new ServerComponentConnection(ConnectionRegistry.getInstance(), jobCallback, this);
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
