/*
 * Writes an XMPP service discovery info result: an iq of type result, from the component's "to"
 * address to the requester's JID, carrying the component's id and holding a disco#info query. The
 * query lists a fixed set of features and then whatever each service in
 * DiscoServiceRegistry.INSTANCE writes for this request. handle is the entry point.
 */
package server;

import java.util.Iterator;

class DiscoInfoResponder extends PacketHandler
{
    final ProcessingContext request;
    final DiscoInfoComponent session;

    DiscoInfoResponder(DiscoInfoComponent session, ProcessingContext request)
    {
        this.session = session;
        this.request = request;
    }

    public void writeDiscoInfo(XmlWriter out)
    {
        // endElement ends only the opening tag here; the iq stays open until closeElement at the
        // end.
        out
                .openElement("iq")
                .attribute("from", this.session.getTo())
                .attribute("type", (CharSequence)"result")
                .attribute("to", this.request.getJid())
                .attribute("id", (CharSequence)this.session.getId())
                .endElement();

        // Raw appends are written without escaping, so each literal must already be well-formed
        // XML.
        out.appendRaw("<query xmlns=\"http://jabber.org/protocol/disco#info\">");

        out.appendRaw("<feature var=\"http://jabber.org/protocol/commands\"/>");
        out.appendRaw("<feature var=\"http://jabber.org/protocol/disco#info\"/>");
        out.appendRaw("<feature var=\"http://jabber.org/protocol/disco#items\"/>");
        out.appendRaw("<feature var=\"http://jabber.org/protocol/disco#publish\"/>");
        out.appendRaw("<feature var=\"iq\"/>");
        out.appendRaw("<feature var=\"jabber:iq:time\"/>");
        out.appendRaw("<feature var=\"presence\"/>");
        out.appendRaw("<feature var=\"presence-invisible\"/>");
        out.appendRaw("<feature var=\"vcard-temp\"/>");

        // Each registered service writes its own content, in the order the registry returns them,
        // inside the query before it is closed.
        for (Iterator i = DiscoServiceRegistry.INSTANCE.getServices().iterator(); i.hasNext();)
        {
            Sendable s = (Sendable)i.next();
            s.write(this.request, out);
        }
        out.appendRaw("</query>");
        out.closeElement("iq");
    }

    @Override
    public void handle(BufferFlusher buf)
    {
        // buf must be a XmlWriter, or the cast throws.
        writeDiscoInfo((XmlWriter)buf);
    }
}
