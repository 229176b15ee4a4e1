/*
 * Holds variable id-to-name mappings, launcher configurations and a config timestamp, and converts
 * them to and from XML. writeContent and writeBuffered both write the header, a ts attribute, one
 * var element per map entry, each launcher's own XML, and then the footer. readFromStream fills
 * the map and list from a stanza's child elements, which it matches by qualified name. shouldSend
 * returns false for every connection status.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds launcher and variable configuration (w3.xml); HUD clients get it as WebLauncher
 * (mobile ones don't).
 */
public class HudDocument extends AbstractStateHolder {
	public static final String QUEUE_CONTEXT = "queue";
	public static final String QUEUE_HANGUP_CONTEXT = "queue.hangup";
	public static final String OUTBOUND_CONTEXT = "outbound";
	public static final String OUTBOUND_HANGUP_CONTEXT = "outbound.hangup";
	public static final String INBOUND_HANGUP_CONTEXT = "inbound.hangup";
	public static final String INBOUND_CONTEXT = "inbound";
	public static final String DEFAULT_CONTEXT = "default";

	/**
	 * Children are matched by namespace and local name; any child matching neither var nor
	 * launcher is skipped on read.
	 */
	private static final NamePair VAR_ELEMENT = new NamePair("urn:com.ixtanex:hud", "var");
	private static final NamePair LAUNCHER_ELEMENT = new NamePair("urn:com.ixtanex:hud", "launcher");
	static final NamePair DESC_ELEMENT = new NamePair("urn:com.ixtanex:hud", "desc");
	static final NamePair URL_ELEMENT = new NamePair("urn:com.ixtanex:hud", "url");

	/**
	 * A LinkedList keeps the launchers in the order they were read, and they are written back in
	 * that order.
	 */
	public final List launchers = new LinkedList();
	/**
	 * A repeated var id keeps the last name read. HashMap iteration order decides the order in
	 * which vars are written.
	 */
	public final Map variables = new HashMap();
	public VersionStamp configStamp;

	protected void writeContent(XmlWriter builder) {
		writeElements(builder);
	}

	protected void writeBuffered(XmlWriter builder) {
		writeElements(builder);
	}

	private void writeElements(XmlWriter builder) {
		writeHeader(builder);
		builder.stampAttribute("ts", configStamp);
		builder.endElement();
		for (Iterator iter = variables.entrySet().iterator(); iter.hasNext();) {
			Map.Entry var = (Map.Entry) iter.next();
			builder.startElement("var").attribute("id", (CharSequence) var.getKey()).attribute("name", (CharSequence) var.getValue()).closeDocument();
		}
		for (Iterator iter = launchers.iterator(); iter.hasNext();) {
			LauncherConfig child = (LauncherConfig) iter.next();
			child.writeXml(builder);
		}
		writeFooter(builder);
	}

	protected void readContent(StanzaBase stanza) {
		readFromStream(stanza);
	}

	/**
	 * Read entries are added to the current map and list, which are not cleared first.
	 */
	public void readFromStream(StanzaBase stanza) {
		readAddresses(stanza);
		configStamp = stanza.connection.getDate("ts");
		for (Iterator iter = stanza.connection.getChildElements().iterator(); iter.hasNext();) {
			XmlElement child = (XmlElement) iter.next();
			if (VAR_ELEMENT.equals(child.getQName())) {
				String id = child.getAttribute("id");
				String name = child.getAttribute("name");
				variables.put(id, name);
			} else if (LAUNCHER_ELEMENT.equals(child.getQName())) {
				LauncherConfig config = new LauncherConfig(child);
				launchers.add(config);
			}
		}
	}

	public WebLauncherSerializer getTypedSerializer() {
		return WebLauncherSerializer.INSTANCE;
	}

	public boolean shouldSend(ConnectionInfo status) {
		return false;
	}

	public ObjectSerializer getSerializer() {
		return getTypedSerializer();
	}
}
