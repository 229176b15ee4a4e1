/*
 * Outgoing roster set request asking the server to remove one contact. It is written as an iq
 * carrying a roster query whose single item has subscription remove.
 */
package server;

final class RosterRemoveIq extends PacketHandler
{
	final Jid to;

	final String requestId;

	final Jid jid;

	RosterRemoveIq(Jid to, String requestId, Jid jid)
	{
		this.to = to;
		this.requestId = requestId;
		this.jid = jid;
	}

	public void writeXml(XmlWriter writer)
	{
		writer.openElement("iq").writeAttribute("to", to).writeAttributeText("type", "set").writeAttributeText("id", requestId)
				.endElement();

		// The query wrapper is raw text and must stay balanced with the raw closing tags written
		// after the item.
		writer.writeRaw("<query xmlns='jabber:iq:roster'>");
		writer.openElement("item").writeAttribute("jid", jid).writeAttributeText("subscription", "remove").closeDocument();
		writer.writeRaw("</query></iq>");
	}

	@Override
	public void handle(BufferFlusher db)
	{
		writeXml((XmlWriter) db);
	}
}
