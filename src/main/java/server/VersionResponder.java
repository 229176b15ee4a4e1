package server;

class VersionResponder extends PacketHandler {
    final ProcessingContext owner;
    final VersionIqHandler query;

    VersionResponder(final VersionIqHandler query, final ProcessingContext owner){
        super();
        this.query = query;
        this.owner = owner;
    }

    public void writeVersionResult(final XmlWriter out){
        // reply to the sender, or to the context's peer if the request has none
        Jid otherPartyAddress = this.query.getFrom();
        if (otherPartyAddress == null) otherPartyAddress = this.owner
                .getJid();
        // Echoes the request id and swaps to and from so the reply goes back to the requester.
        out.append("<iq type=\"result\"").attribute("id",
                (CharSequence) this.query.getId()).attribute("to",
                otherPartyAddress).attribute("from", this.query.getTo())
                .endElement();
        // The OS family is escaped; the name and version are appended as raw markup.
        out.append(
                "<query xmlns=\"jabber:iq:version\">")
                .append("<name>HUDServer</name>").append(
                        "<version>" + SystemInfo.getVersion()
                                + "</version>").append("<os>").appendEscaped(
                        SystemInfo.INSTANCE.getOsFamily())
                .append("</os>").append("</query>").closeElement("iq");
    }

    @Override
    public void handle(final BufferFlusher toSend){
        // The stanza must be a XmlWriter or the cast throws.
        writeVersionResult((XmlWriter) toSend);
    }
}
