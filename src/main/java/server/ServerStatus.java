/*
 * Carries a server name, its login strings and a timestamp, with XML and debug-text forms.
 * writeAttributes puts ts and server on the opening element and the logins as space-separated
 * inner text. readFromStream reverses this by splitting the inner text on spaces.
 */
package server;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ServerStatus extends AbstractStateHolder {
	public ServerName server;
	public List logins;
	public VersionStamp loginsStamp;

	public String toDebugString() {
		Buffer buff = BufferFactory.allocateDefault();
		buff.appendText(super.toDebugString());
		// A null or empty list leaves only the base debug text. Otherwise each login is wrapped in
		// bars, so [a, b] gives " logins=|a|b|".
		if (logins != null && !logins.isEmpty()) {
			buff.appendText(" logins=");
			Iterator iter = logins.iterator();
			while (iter.hasNext()) {
				String el = (String) iter.next();
				buff.appendText("|").appendText(el);
			}
			buff.appendText("|");
		}
		return buff.asString();
	}

	public ServerStatusSerializer getTypedSerializer() {
		return ServerStatusSerializer.INSTANCE;
	}

	protected void writeContent(XmlWriter builder) {
		writeAttributes(builder);
	}

	protected void writeBuffered(XmlWriter builder) {
		writeAttributes(builder);
	}

	private void writeAttributes(XmlWriter builder) {
		writeHeader(builder);
		builder.stampAttribute("ts", loginsStamp);
		builder.serverAttribute("server", server).endElement();
		boolean first = true;
		// logins must be non-null here, unlike in toDebugString.
		for (Iterator iter = logins.iterator(); iter.hasNext();) {
			String el = (String) iter.next();
			// this login is never written out
			if (StringUtils.sameText(el, Delivery.SKIPPED_LOGIN))
				continue;
			// first records whether a separator is needed. Skipped logins do not reset it, so [a,
			// skipped, b] is written as "a b".
			if (!first)
				builder.writeChar(' ');
			builder.writeChars(el);
			first = false;
		}
		writeFooter(builder);
	}

	protected void readContent(StanzaBase stanza) {
		readFromStream(stanza);
	}

	public void readFromStream(StanzaBase stanza) {
		readAddresses(stanza);
		server = stanza.connection.getServerRef("server");
		String str = stanza.connection.getInnerText();
		loginsStamp = stanza.connection.getDate("ts");
		// A skipped login is never written, so it does not come back when the text is read.
		List list = StringUtils.splitList(str, ' ');
		logins = new ArrayList(list.size());
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			String el = (String) iter.next();
			logins.add(new String(el));
		}
	}

	public ObjectSerializer getSerializer() {
		return getTypedSerializer();
	}
}
