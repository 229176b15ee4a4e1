/*
 * A packet handler that writes a SASL failure element wrapping the condition's XML, then builds
 * the writer's output. handle expects its flusher to be an XmlWriter.
 */
package server;

class SaslFailureResponse extends PacketHandler {

	final SaslFailure stream;
	final SaslFailureCondition failure;

	SaslFailureResponse(SaslFailure sasl, SaslFailureCondition fail) {
		stream = sasl;
		failure = fail;
	}

	public void writeFailure(XmlWriter writer) {
		writer.write("<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>");
		writer.write(failure.xml);
		writer.write("</failure>");
		writer.build();
	}

	public void handle(BufferFlusher out) {
		writeFailure((XmlWriter) out);
	}

}
