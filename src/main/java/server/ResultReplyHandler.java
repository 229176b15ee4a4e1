/*
 * Writes an empty iq reply of type result, from the session's server name and with the request's
 * id; handle casts its flusher to XmlWriter, so other flusher types throw ClassCastException.
 */
package server;

class ResultReplyHandler extends PacketHandler {
	final LoginSession sender;
	final SessionFeature request;

	ResultReplyHandler(SessionFeature request, LoginSession sender) {
		this.request = request;
		this.sender = sender;
	}

	public void writeResult(XmlWriter _writer) {
		_writer.openTag("iq").attribute("from", sender.getServerName()).attribute("type", (CharSequence) "result")
				.attribute("id", (CharSequence) request.getId()).endTag();
	}

	@Override
	public void handle(BufferFlusher flusher) {
		XmlWriter writer = (XmlWriter) flusher;
		writeResult(writer);
	}
}
