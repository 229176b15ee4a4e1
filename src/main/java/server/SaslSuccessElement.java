/*
 * Writes the closing SASL exchange: a challenge carrying the rspauth value computed by the
 * mechanism, then a success element. The response is computed again each time handle runs, and a
 * non-XmlWriter builder throws ClassCastException.
 */
package server;

class SaslSuccessElement extends PacketHandler {
	final DigestMd5Mechanism mechanism;

	SaslSuccessElement(DigestMd5Mechanism mechanism) {
		this.mechanism = mechanism;
	}

	public void writeSuccess(XmlWriter mb) {

		mb.writeLine("<challenge xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>");

		String rspAuth = mechanism.computeResponse();

		mb.writeText("rspauth=" + rspAuth);

		mb.writeLine("</challenge>");

		mb.writeLine("<success xmlns='urn:ietf:params:xml:ns:xmpp-sasl'/>");
	}

	@Override
	public void handle(BufferFlusher builder) {
		writeSuccess((XmlWriter) builder);
	}

}
