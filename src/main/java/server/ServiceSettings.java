/*
 * A session manager that builds login sessions over the model service's core and the connection
 * registry, and always reports itself inactive. It answers server names from configuration: second
 * and default schema come from the instance server id, first and fallback from the selected
 * server, and aliases from the configured XMPP aliases.
 */
package server;

public class ServiceSettings extends AbstractSessionManager implements
		ChannelLookup {

	protected LoginSession newSession(JobCallback cback, Object context) {
		return new LoginSession(ModelService.instance.core,
				ConnectionRegistry.getInstance(), cback, this);
	}

	public boolean isActive() {
		return false;
	}

	public ServerName getSecond() {
		return Config.INSTANCE_SERVER_ID.getValue();
	}

	public ServerName getDefaultSchemaAlt() {
		return Config.INSTANCE_SERVER_ID.getValue();
	}

	public ServerName getFallbackSchema() {
		return ConfigManager.instance.getSelectedServer();
	}

	public ServerName getFirst() {
		return ConfigManager.instance.getSelectedServer();
	}

	public ServerName[] getServerAliases() {
		return Config.XMPP_SERVER_NAME_ALIASES.getValues();
	}

}
