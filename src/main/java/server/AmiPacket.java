/*
 * Adds one "ami" attribute to an event: it is read from the stanza's connection after the
 * addresses, and written after the header just before the document is closed.
 */
package server;

public class AmiPacket extends AbstractEvent {

	public String amiAttribute;

	@Override
	protected void readContent(final StanzaBase t) {
		super.readAddresses(t);
		this.amiAttribute = t.connection.getAttribute("ami");
	}

	@Override
	protected void writeContent(final XmlWriter l) {
		writeHeader(l);
		l.writeAttribute("ami", (CharSequence) this.amiAttribute);
		l.closeDocument();
	}

	public VersionMessageSerializer createSerializer() {
		return VersionMessageSerializer.INSTANCE;
	}

	@Override
	public ObjectSerializer getSerializer() {
		return createSerializer();
	}
}
