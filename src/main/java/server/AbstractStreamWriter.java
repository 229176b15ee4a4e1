/*
 * Writer for server-to-server XML streams. Written content goes to a tracker registry, and every
 * outgoing address passes through the context's filter before StanzaWriter handles it. The two
 * header methods emit the opening stream:stream element with the dialback and stream namespaces.
 * In hud mode they add version and hud attributes before closing the tag.
 */
package server;

import java.nio.charset.CharsetEncoder;

public abstract class AbstractStreamWriter extends StanzaWriter {
    public AbstractStreamWriter(CharsetEncoder encoder, JobCallback handler, Channel channel) {
        super(encoder, handler, channel);
    }

    @Override
    protected void writeContent(Buffer payload) {
        // The superclass is not called, so content is only recorded in the registry under this
        // writer's context.
        TrackerRegistry.INSTANCE.recordEntry(this.context, payload);
    }

    /**
     * Addresses are rewritten through the context's filter before being passed to the superclass.
     */
    @Override
    public XmlWriter setJid(String id, Jid to) {
        return super.setJid(id, this.context.getFilter().transformJid(to));
    }

    @Override
    public XmlWriter setServerName(String id, ServerName to) {
        // Server names go through the session transform rather than the address transform.
        return super.setServerName(id, this.context.getFilter().transformSession(to));
    }

    @Override
    public XmlWriter writeJid(Jid to) {
        return super.writeJid(this.context.getFilter().transformJid(to));
    }

    protected void writeStreamHeader(String id, String address) {
        // The tag is left open here; one of the branches below closes it with '>' so the hud
        // attributes can be added first.
        write("<stream:stream id=\"" + id + "\"" + " from=\"" + address + "\"" + " xmlns:db=\"jabber:server:dialback\"" + " xmlns:stream=\"http://etherx.jabber.org/streams\"" + " xmlns=\"jabber:server\"" + " xmlns:xml=\"http://www.w3.org/XML/1998/namespace\"");

        if (this.context.isHud()) {
            write(" hud-version=\"" + SystemInfo.getVersion() + "\"");
            write(" xmlns:h=\"urn:com.ixtanex:hud\" hud=\"true\" xmpp=\"true\">");
        } else {
            writeChar('>');
        }
    }

    protected void writeStreamReplyHeader(String streamId, String address) {
        // The hud form carries the to= address and the xml namespace. The plain form writes only
        // the id and three namespaces and does not use the address argument.
        if (this.context.isHud()) {
            write("<stream:stream to=\"" + address + "\"" + " id=\"" + streamId + "\"" + " xmlns:db=\"jabber:server:dialback\"" + " xmlns:stream=\"http://etherx.jabber.org/streams\"" + " xmlns=\"jabber:server\"" + " xmlns:xml=\"http://www.w3.org/XML/1998/namespace\"");

            write(" hud-version=\"" + SystemInfo.getVersion() + "\"");
            write(" xmlns:h=\"urn:com.ixtanex:hud\"");
            write(" hud=\"true\">");
        } else {
            write("<stream:stream ");
            write(" id=\"" + streamId + "\"" + " xmlns:db=\"jabber:server:dialback\"" + " xmlns:stream=\"http://etherx.jabber.org/streams\"" + " xmlns=\"jabber:server\"");

            writeChar('>');
        }
    }


}
