package server;

/**
 * Service of the local server that answers the client commands addressed to the server itself:
 * a modify event goes back to its sender, and an extension element goes to the session of the
 * user with that extension (ModifyEventListener, ResolvingListener).
 */
public class ServiceCommands extends SceneNode {

	private final ServerCore server;

	protected ServiceCommands(final Session session, final ServerCore server) {
		super(session);
		this.server = server;
		server.register(ServerRegistry.TYPE_ModifyEvent, new ModifyEventListener(this, server));
		server.register(ServerRegistry.TYPE_HudExtensionElement, new ResolvingListener(this, server));
	}

	public ServerCore getServer() {
		return server;
	}

	@Override
	public Object getRoot() {
		// Not expected to be called, as in the other services of the server.
		assert false;

		return "";
	}
}
