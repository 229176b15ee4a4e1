/*
 * Writes an iq error reply to the request: the processor's iq header addressed to the sender, the
 * vCard text, a 403 forbidden stanza error, then the closing tag.
 */
package server;

class ForbiddenErrorResponse extends PacketHandler {
	final Channel request;
	final Jid sender;
	final VCardIqHandler processor;

	ForbiddenErrorResponse(final VCardIqHandler processor, final Channel request, final Jid sender) {
		super();
		this.processor = processor;
		this.request = request;
		this.sender = sender;
	}

	public void writeForbiddenError(final XmlWriter l) {
		// The false flag goes with closing the iq by hand below, unlike the result-only reply.
		processor.writeIq(this.request, l, "error", this.sender, false);
		l.writeRaw(processor.vCard.toString());
		l.writeRaw("<error code='403' type='auth'><forbidden xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error>");
		l.closeTag("iq");
	}

	@Override
	public void handle(final BufferFlusher flusher) {
		// The flusher must be a XmlWriter, or the cast throws.
		writeForbiddenError((XmlWriter) flusher);
	}
}
