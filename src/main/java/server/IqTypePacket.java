/*
 * Outgoing packet that writes a single empty iq element with the given type, the session's server
 * name as target and the escaped id.
 */
package server;

final class IqTypePacket extends PacketHandler
{

	final String type;
	final LoginSession item;
	final String id;

	IqTypePacket(String type, LoginSession item, String id)
	{
		this.type = type;
		this.item = item;
		this.id = id;
	}

	public void writeXml(XmlWriter n)
	{
		// String.valueOf turns a null id into the text null before escaping.
		n.writeRaw("<iq type='" + type + "' to='" + item.getServerName() + "' id='" + XmlEscaper.escape(String.valueOf(id)) + "'/>");
	}

	@Override
	public void handle(BufferFlusher db)
	{
		writeXml((XmlWriter) db);
	}
}
