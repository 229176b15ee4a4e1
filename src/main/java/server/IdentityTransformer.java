/*
 * Protocol filter that changes nothing: JIDs and server names are returned as given and accepted
 * stanzas are ignored.
 */
package server;

final class IdentityTransformer implements ProtocolFilter {

	@Override
	public Jid transformJid(Jid jid) {
		return jid;
	}

	@Override
	public ServerName transformSession(ServerName session) {
		return session;
	}

	@Override
	public void accept(StanzaBase resp) {
	}

}
