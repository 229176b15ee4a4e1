/*
 * Writes an iq result reply addressed to the sender, then the vCard if one was given, then closes
 * the iq. With a null vCard the reply is an empty result.
 */
package server;

class ResultWithCallbackResponse extends PacketHandler {
	final Channel request;
	final Jid sender;
	final VCard callback;
	final VCardIqHandler processor;

	ResultWithCallbackResponse(final VCardIqHandler processor, final Channel request, final Jid sender, final VCard vcard) {
		super();
		this.processor = processor;
		this.request = request;
		this.sender = sender;
		this.callback = vcard;
	}

	public void writeResultAndCallback(final XmlWriter l) {
		this.processor.writeIq(this.request, l, "result", this.sender, false);
		if (this.callback != null) {
			this.callback.writeTo(l);
		}
		l.closeTag("iq");
	}

	@Override
	public void handle(final BufferFlusher flusher) {
		writeResultAndCallback((XmlWriter) flusher);
	}
}
