/*
 * Writes the opening of an outgoing server-to-server stream: openStream emits the XML declaration
 * and a stream header, then returns the writer for chaining.
 */
package server;

import java.nio.charset.CharsetEncoder;

public class ClientStreamWriter extends AbstractStreamWriter {

    public ClientStreamWriter(CharsetEncoder encoder, JobCallback callback, S2sOutgoingConnection connection) {
        super(encoder, callback, connection);
    }

    public XmlWriter openStream() {
        writeClientHeader();
        return this;
    }

    private void writeClientHeader() {
        writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        // With dialback requested, the header goes from the local server to the remote server;
        // otherwise a reply header is written to the link's server after a severe log entry.
        if (((S2sOutgoingConnection) context).isDialbackRequested()) {
            writeStreamHeader(((S2sOutgoingConnection) context).getLocalServer(), ((S2sOutgoingConnection) context).getRemoteServer().serverName);
        } else {
            Log.logSevere("S2S_C: Strange writeClientStreamHeader");
            writeStreamReplyHeader(((S2sOutgoingConnection) context).getLocalServer(), ((S2sOutgoingConnection) context).getLinkInfo().server.serverName);
        }
    }
}
