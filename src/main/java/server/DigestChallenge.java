/*
 * Writes a SASL DIGEST-MD5 challenge element carrying the mechanism's realm and nonce, with qop
 * auth, UTF-8 charset and md5-sess algorithm. handle casts its builder to XmlWriter, so any other
 * builder type throws ClassCastException.
 */
package server;

class DigestChallenge extends PacketHandler {
	final DigestMd5Mechanism mechanism;

	DigestChallenge(DigestMd5Mechanism mechanism) {
		this.mechanism = mechanism;
	}

	public void writeChallenge(XmlWriter mb) {
		mb.writeLine("<challenge xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>");
		mb.writeText("realm=\"" + mechanism.realm + "\"" + ",nonce=\"" + mechanism.nonce + "\"" + ",qop=\"auth\"" + ",charset=utf-8" + ",algorithm=md5-sess");
		mb.writeLine("</challenge>");
	}

	@Override
	public void handle(BufferFlusher builder) {
		writeChallenge((XmlWriter) builder);
	}

}
