/*
 * Supplies lookup defaults: the first server is the config manager's selected server, and the
 * second server and the aliases come from config values.
 */
package server;

public abstract class AbstractDefaultsProvider extends AbstractSessionManager implements ChannelLookup {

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
		return Config.XMPP_SERVER_NAME_ALIASES.getValues();
	}

}
