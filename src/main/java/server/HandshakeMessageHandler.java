/*
 * Answers the handler callback by writing an empty handshake element to the sink, which must be an
 * XmlWriter.
 */
package server;

/**
 * Writes handshake to connection.
 */
class HandshakeMessageHandler extends PacketHandler {
    final SecureHandshake owner;

    HandshakeMessageHandler(SecureHandshake xmppProxy) {
        owner = xmppProxy;
    }

    public void sendHandshake(XmlWriter writer) {
        writer.write("<handshake/>");
    }

    @Override
    public void handle(BufferFlusher sink) {
        // A sink of any other type makes this cast throw ClassCastException.
        sendHandshake((XmlWriter) sink);
    }

}
