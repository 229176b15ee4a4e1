/*
 * Defaults provider whose sessions are outgoing server-to-server connections on the shared
 * ConnectionRegistry, each given the origin as its message filter; isActive always reports false.
 */
package server;

public class DirectAdapter extends AbstractDefaultsProvider {

	@Override
	protected S2sOutgoingConnection newSession(JobCallback callback, Object origin) {
		S2sOutgoingConnection session = new S2sOutgoingConnection(ConnectionRegistry.getInstance(), callback,
				this);
		// The origin must be a MessageFilter or null, otherwise the cast throws
		// ClassCastException.
		session.setFilter((MessageFilter) origin);
		return session;
	}

	@Override
	public boolean isActive() {
		return false;
	}

}
