/*
 * Defaults provider whose sessions are S2sServerConnection objects on the shared
 * ConnectionRegistry, ignoring the origin; it reports active only while the XMPP_S2S_S_ENABLED
 * setting is false.
 */
package server;

public class ProxyAdapter extends AbstractDefaultsProvider {

	@Override
	protected S2sServerConnection newSession(JobCallback callback, Object origin) {
		return new S2sServerConnection(ConnectionRegistry.getInstance(), callback, this);
	}

	@Override
	public boolean isActive() {
		return !Config.XMPP_S2S_S_ENABLED.getValue();
	}
}
