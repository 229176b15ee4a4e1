package server;

/**
 * A node of a parsed XML tree: an element (XmlElement) or a run of text (TextElement). Each node
 * carries the client's format options its values are parsed and written with; a node built in
 * memory, outside a session, has the default ones.
 */
public abstract class XmlNode {
	private ConnectionInfo options = ConnectionInfo.DEFAULT;

	public abstract boolean isElement();

	public abstract void writeXml(Buffer out);

	public abstract void writeXmlPretty(Buffer out);

	public abstract void writeTo(MarkupWriter writer);

	/**
	 * Takes the options this node's values are read and written with.
	 */
	public void accept(ConnectionInfo options) {
		this.options = options;
	}

	public ConnectionInfo getOptions() {
		return options;
	}
}
