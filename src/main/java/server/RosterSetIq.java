/*
 * Outgoing roster set request wrapping one roster item, which renders itself for the given login
 * session inside a roster query.
 */
package server;

final class RosterSetIq extends PacketHandler
{
	final String to;
	final String id;
	final RosterItem writer;
	final LoginSession item;

	RosterSetIq(String to, String id, RosterItem writer, LoginSession item)
	{
		this.to = to;
		this.id = id;
		this.writer = writer;
		this.item = item;
	}

	public void writeXml(XmlWriter n)
	{
		// to and id are escaped, and String.valueOf turns a null into the text null.
		n.writeRaw("<iq type='set' to='" + XmlEscaper.escape(String.valueOf(this.to)) + "' id='" + XmlEscaper.escape(String.valueOf(this.id)) + "'>");
		n.writeRaw("<query xmlns='jabber:iq:roster'>");
		writer.writeXml(n, item);
		n.writeRaw("</query></iq>");
	}

	@Override
	public void handle(BufferFlusher db)
	{
		writeXml((XmlWriter) db);
	}
	
}
