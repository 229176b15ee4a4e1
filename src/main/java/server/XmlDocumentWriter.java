/*
 * Starts an outgoing XML stream: openStream writes the declaration and a reply header from the
 * session's host and server name, then returns this writer.
 */
package server;

import java.nio.charset.CharsetEncoder;

/**
 * writes the XML declaration and the stream reply header
 */
public class XmlDocumentWriter extends AbstractStreamWriter {

    public XmlDocumentWriter(CharsetEncoder encoder, JobCallback callback, ServerAgentSession session) {
        super(encoder, callback, session);
    }

    public XmlWriter openStream() {
        writeDeclaration();
        return this;
    }

    private void writeDeclaration() {
        writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        // context must be a ServerAgentSession, else the cast throws ClassCastException.
        writeStreamReplyHeader(((ServerAgentSession) context).getHost(), ((ServerAgentSession)
                context).getCapabilities().owner.serverName);
    }
}
