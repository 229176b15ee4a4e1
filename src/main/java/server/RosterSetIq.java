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

	/**
	 * Opens iq and query as raw text, lets writer add the item for this session, then closes both.
	 */
	public void writeXml(XmlWriter n)
	{
		n.writeRaw("<iq type='set' to='" + escapeAttr(this.to) + "' id='" + escapeAttr(this.id) + "'>");
		n.writeRaw("<query xmlns='jabber:iq:roster'>");
		writer.writeXml(n, item);
		n.writeRaw("</query></iq>");
	}

	private static String escapeAttr(String s)
	{
		String t = String.valueOf(s);
		StringBuilder b = new StringBuilder(t.length());
		for (int i = 0; i < t.length(); i++)
		{
			char c = t.charAt(i);
			switch (c)
			{
				case '&': b.append("&amp;"); break;
				case '<': b.append("&lt;"); break;
				case '>': b.append("&gt;"); break;
				case '\'': b.append("&apos;"); break;
				case '"': b.append("&quot;"); break;
				default: b.append(c);
			}
		}
		return b.toString();
	}

	/**
	 * The cast assumes the flusher is an XmlWriter.
	 */
	@Override
	public void handle(BufferFlusher db)
	{
		writeXml((XmlWriter) db);
	}
	
}
