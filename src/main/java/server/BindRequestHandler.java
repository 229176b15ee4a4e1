package server;

class BindRequestHandler extends PacketHandler {
    
	final LoginSession owner;
	final BindResourceHandler packet;

	BindRequestHandler(BindResourceHandler question, LoginSession object) {
		this.packet = question;
		this.owner = object;
	}
	
	public void sendBindResult(XmlWriter writer) {
		writer.writeRaw("<iq type='result' id='" + XmlEscaper.escape(String.valueOf(packet.getId())) + "'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'>");
		// generate first resource
		
		final Jid jd = owner.createJid();
		// Login is marked complete only after the whole bind result, including the jid, has been
		// written.
		writer.writeRaw("<jid>").writeJid(jd).writeRaw("</jid></bind></iq>");
		// Mark socket as completing login phase 
		owner.completeLogin();
	}

	@Override
	public void handle(BufferFlusher session) {
		// The flusher passed in must be a XmlWriter, or the cast fails.
		sendBindResult((XmlWriter) session);
	}

}
