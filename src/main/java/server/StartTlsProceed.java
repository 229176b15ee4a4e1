package server;

class StartTlsProceed extends PacketHandler {
	final StartTlsEvent event;

	StartTlsProceed(StartTlsEvent event)
	{
		this.event = event;
	}

	public void writeProceed(XmlWriter mb) {
		mb.openElement("proceed")
			.writeNamespace("urn:ietf:params:xml:ns:xmpp-tls")
			.closeDocument();
	}

	@Override
	public void handle(BufferFlusher builder) {
		// The cast assumes the Stanza is a XmlWriter. Any other Stanza throws
		// ClassCastException.
		writeProceed((XmlWriter) builder);
	}

}
