/*
 * Base for stanza handlers that reach the server through the static ModelService.instance.core:
 * getService takes its local server, dispatch submits tasks to it, and findSession looks a JID up
 * in that server's agent container and casts the result to HudClientSession.
 */
package server;

public abstract class BaseRequestHandler extends StanzaBase {

	public BaseRequestHandler(XmlElement element) {
		super(element);
	}

	protected ServerCore getService() {
		return getServiceRegistry().getLocalServer();
	}

	protected Session getServiceRegistry() {
		return ModelService.instance.core;
	}

	protected void dispatch(Task t) {
		getServiceRegistry().submit(t);
	}

	protected HudClientSession findSession(Jid jid) {
		return (HudClientSession) getService().agentContainer.getItem(jid);
	}

}
