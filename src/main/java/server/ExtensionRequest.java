/*
 * Requests an extension address for a caller through the session; the reply is split at its first
 * colon into server and extension, stored as identifier and used to look up and configure the
 * queue.
 */
package server;

public class ExtensionRequest extends HudAdminQueue {
	public ExtensionRequest() {

	}

	public void send(String caller) {
		getSession().schedule(new CatCallback(this, caller));
	}

	protected void receive(String result) {
		// result has the form "server:extension"
		int iOf = result.indexOf(':');
		identifier = ExtensionAddress.of(ServerName.of(result.substring(0, iOf)), result.substring(iOf + 1));
		configure(getOwner().getQueueRegistry().getQueue(identifier));
	}
}
