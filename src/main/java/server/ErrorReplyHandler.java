/*
 * Writes an empty iq reply of type error, from the session's server name and with the request's
 * id; handle casts its flusher to XmlWriter, so other flusher types throw ClassCastException.
 */
package server;

class ErrorReplyHandler extends PacketHandler {
	final LoginSession sender;
	final SessionFeature request;

	ErrorReplyHandler(SessionFeature request, LoginSession sender) {
		this.request = request;
		this.sender = sender;
	}

	public void writeError(XmlWriter _writer) {
		_writer.openTag("iq").attribute("from", sender.getServerName()).attribute("type", (CharSequence) "error")
				.attribute("id", (CharSequence) request.getId()).endTag();
	}

	@Override
	public void handle(BufferFlusher flusher) {
		XmlWriter writer = (XmlWriter) flusher;
		writeError(writer);
	}
}
