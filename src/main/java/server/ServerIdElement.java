/*
 * Event element carrying a server reference, read from and written to the serverId attribute after
 * the address header.
 */
package server;

import java.util.HashMap;
import java.util.Map;

public class ServerIdElement extends AbstractEvent {

	public static final String SHORT_NAME = "shortName";

	public ServerName serverId;

	public Map properties = new HashMap();

	public ServerSerializer getType() {
		return ServerSerializer.INSTANCE;
	}

	@Override
	protected void readContent(final StanzaBase t) {
		readAddresses(t);
		serverId = t.connection.getServerRef("serverId");
	}

	@Override
	protected void writeContent(final XmlWriter l) {
		writeHeader(l);
		l.writeAttribute("serverId", serverId);
		l.closeDocument();
	}

	@Override
	public boolean shouldSend(final ConnectionInfo destination) {
		// Reports that no destination should receive this element.
		return false;
	}

	@Override
	public ObjectSerializer getSerializer() {
		return getType();
	}
}
