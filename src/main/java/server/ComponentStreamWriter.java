/*
 * Writes the opening of an XML stream for the external component protocol: an XML declaration,
 * then a stream:stream element whose id is the connection's host and whose from is the local
 * server id.
 */
package server;

import java.nio.charset.CharsetEncoder;

public class ComponentStreamWriter extends StanzaWriter {

	public ComponentStreamWriter(CharsetEncoder enc, JobCallback client, 
			ServerComponentConnection connection) {
		super(enc, client, connection);
	}
	
	public XmlWriter open() {
		writeStreamHeader();
		return this;
	}
	
	private void writeStreamHeader() {
		writeRaw("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		
		startElement("stream:stream");

		// The writer's context must be a ServerComponentConnection, or these casts throw
		// ClassCastException.
		attribute("id", (CharSequence) ((ServerComponentConnection) context).getHost());
		attribute("from", ((ServerComponentConnection) context).getLocalServerId());
		
		attribute("xmlns:stream", (CharSequence) "http://etherx.jabber.org/streams");
		attribute("xmlns", (CharSequence) "jabber:component:accept");
		
		
		endElement();
	}
}
