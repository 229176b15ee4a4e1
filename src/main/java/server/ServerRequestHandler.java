/*
 * Joins a chat on the core session's thread by submitting a deferred call. That call resolves the
 * target Jid to a local ChatSession and binds to it.
 */
package server;

public class ServerRequestHandler extends HudClientInfo {

	public void requestJoin(String xmlTarget2) {
		Session s = ModelService.instance.core;
		s.submit(new DeferredInvocation(this, s, xmlTarget2));
	}

	@Override
	public XmlElement getDocument() {
		return document;
	}

	protected void joinChat(Session s, String xmlTarget3) {
		Jid jid2 = Jid.fromString(xmlTarget3);
		// The Jid is looked up in the local server's agent container.
		ChatSession chatSession = s.getLocalServer().agentContainer.getItem(jid2);
		bind(chatSession);
	}

}
