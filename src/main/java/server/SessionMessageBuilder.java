package server;

import java.nio.charset.CharsetEncoder;

/**
 * Stream writer of a client (c2s) session: the stream header in the jabber:client namespace and
 * the features a client may use next. Before authentication these are STARTTLS (while the
 * connection is not yet secured) and the SASL mechanisms; after it, resource binding and session
 * establishment.
 */
public class SessionMessageBuilder extends AbstractStreamWriter {
    public SessionMessageBuilder(final CharsetEncoder encoder, final JobCallback callback,
            final LoginSession owner) {
        super(encoder, callback, owner);
    }

    public XmlWriter writeHeader() {
        final LoginSession session = (LoginSession) this.context;
        // The XML declaration must precede the stream header.
        writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writeRaw("<stream:stream id=\"" + session.getHost() + "\"" + " from=\"" + session.getServerName().serverName + "\""
                + " xmlns:stream=\"http://etherx.jabber.org/streams\"" + " xmlns=\"jabber:client\""
                + " xmlns:xml=\"http://www.w3.org/XML/1998/namespace\" version=\"1.0\"");
        if (session.isHud()) {
            writeRaw(" hud-version=\"" + SystemInfo.getVersion() + "\"");
            writeRaw(" xmlns:h=\"urn:com.ixtanex:hud\" hud=\"true\" xmpp=\"true\">");
        } else {
            writeRaw(">");
        }
        writeFeatures(session);
        return this;
    }

    private void writeFeatures(final LoginSession session) {
        writeRaw("<stream:features>");
        // announces that we support at least one feature in our other namespace
        writeRaw("<hud xmlns=\"urn:com.ixtanex:hud\"/>");
        if (session.isAuthenticated()) {
            writeRaw("<bind xmlns=\"urn:ietf:params:xml:ns:xmpp-bind\"/>");
            writeRaw("<session xmlns=\"urn:ietf:params:xml:ns:xmpp-session\"/>");
        } else {
            if (!session.isSecured()) {
                writeRaw("<starttls xmlns=\"urn:ietf:params:xml:ns:xmpp-tls\"/>");
            }
            writeRaw("<mechanisms xmlns=\"urn:ietf:params:xml:ns:xmpp-sasl\">");
            writeRaw("<mechanism>DIGEST-MD5</mechanism>");
            writeRaw("<mechanism>PLAIN</mechanism>");
            writeRaw("</mechanisms>");
        }
        writeRaw("</stream:features>");
    }
}
