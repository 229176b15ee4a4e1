package server;

class StartTlsProceed extends PacketHandler {
	final StartTlsEvent event;

	StartTlsProceed(StartTlsEvent event)
	{
		this.event = event;
	}

	public void writeProceed(MessageBuilder mb) {
		mb.openElement("proceed")
			.writeNamespace("urn:ietf:params:xml:ns:xmpp-tls")
			.closeDocument();
	}

	@Override
	public void handle(Stanza builder) {
		// The cast assumes the Stanza is a MessageBuilder. Any other Stanza throws
		// ClassCastException.
		writeProceed((MessageBuilder) builder);
	}

}
