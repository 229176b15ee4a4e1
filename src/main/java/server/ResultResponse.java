/*
 * Writes an iq result reply to the request through the processor, with no sender. The flusher
 * given to handle must be an XmlWriter.
 */
package server;

class ResultResponse extends PacketHandler {
	final Channel request;
	final VCardIqHandler processor;

	ResultResponse(final VCardIqHandler processor, final Channel request) {
		super();
		this.processor = processor;
		this.request = request;
	}

	public void writeResult(final XmlWriter l) {
		this.processor.writeIq(this.request, l, "result", null, true);
	}

	@Override
	public void handle(final BufferFlusher flusher) {
		this.writeResult((XmlWriter) flusher);
	}
}
