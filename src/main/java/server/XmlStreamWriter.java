/*
 * Writes the opening of a server-to-server XMPP stream: the XML declaration, then the stream
 * header built from the connection's host and root node server name. A features block follows
 * unless the connection has disabled features. That block lists a custom namespace element, a
 * required STARTTLS while the link is unsecured, and the SASL mechanisms DIGEST-MD5 and PLAIN.
 * context is cast to S2sServerConnection on every use, so it must be one.
 */
package server;

import java.nio.charset.CharsetEncoder;

public class XmlStreamWriter extends AbstractStreamWriter {
    public XmlStreamWriter(final CharsetEncoder encoder, final JobCallback processor,
            final S2sServerConnection owner) {
        super(encoder, processor, owner);
    }

    /**
     * Returns this writer itself, so the caller can keep writing after the header.
     */
    public XmlWriter open() {
        writeHeader();

        return this;
    }

    private void writeHeader() {
        writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

        writeStreamHeader(((S2sServerConnection) context).getHost(), ((S2sServerConnection) context).getSessionContext().getRootNode().serverName);

        if (!((S2sServerConnection) context).hasDisabledFeatures()) {
            writeFeatures();
        }
    }

    private void writeFeatures() {
        writeRaw("<stream:features>");

        // announces that we support at least one feature in our other namespace
        writeRaw("<hud xmlns=\"urn:com.ixtanex:hud\"/>");

        // STARTTLS is offered, marked required, only while isSecured returns false.
        if (!((S2sServerConnection) context).isSecured()) {
            writeRaw("<starttls xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\"><required/></starttls>");
        }

        writeRaw("<mechanisms xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\">");
            writeRaw("<mechanism>DIGEST-MD5</mechanism>");
            writeRaw("<mechanism>PLAIN</mechanism>");
        writeRaw("</mechanisms>");
        writeRaw("</stream:features>");
    }
}
