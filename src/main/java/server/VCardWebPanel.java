/*
 * Writing emits a header with a base attribute, then one child element per parameter, named by the
 * key and holding the value as text, then a footer. Reading takes base from the element's
 * attribute and puts each child element's name and inner text back into parameters.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Data of web panel configuration.
 */
public class VCardWebPanel extends AbstractStateHolder
{
	public static final String WEB_PANEL = "webPanel";
	public static final String VCARD_SAVE = "vCardSave";
	public static final String VCARD_LOAD = "vCardLoad";

	public String base;
	public final Map parameters;

	public VCardWebPanel(String base)
	{
		this.base = base;
		parameters = new HashMap();
	}

	/**
	 * With this constructor, base stays null until it is set or read.
	 */
	public VCardWebPanel()
	{
		parameters = new HashMap();
	}

	public void setParameter(String name, String value)
	{
		parameters.put(name, value);
	}
	
	public String getParameter(String name)
	{
		return (String)parameters.get(name);
	}

	public boolean isDelta()
	{
		return true;
	}

	protected void writeContent(XmlWriter w)
	{
		writeBody(w);
	}

	protected void writeBuffered(XmlWriter buffer)
	{
		writeBody(buffer);
	}

	private void writeBody(XmlWriter w)
	{
		writeHeader(w);
		w.attribute("base", (CharSequence) base);
		w.endElement();
		
		// HashMap iteration order is unspecified, so parameter elements may be written in any
		// order.
		for (Iterator it = parameters.entrySet().iterator(); it.hasNext(); ) {
			Map.Entry p = (Map.Entry) it.next();
			String name = (String) p.getKey();
			w.startElement(name).endElement().writeChars((CharSequence) p.getValue()).closeElement(name);
		}
		
		writeFooter(w);
	}

	protected void readContent(StanzaBase se)
	{
		readFromStream(se);
	}

	public void readFromStream(StanzaBase se)
	{
		readAddresses(se);

		// base is overwritten, but parameters are added to the existing map without clearing it.
		// Entries from earlier reads or setParameter calls remain unless a child with the same
		// name replaces them.
		base = se.connection.getAttribute("base");
		
		for (Iterator it = se.connection.getChildElements().iterator(); it.hasNext(); ) {
			XmlElement c = (XmlElement) it.next();
			// If two children share a name, the later one's text wins.
			parameters.put(c.name, c.getInnerText());
		}
		
	}

	public WebpanelType getTypedSerializer()
	{
		return WebpanelType.INSTANCE;
	}

	public boolean appliesTo(ConnectionInfo so)
	{
		return false;
	}

	/**
	 * Returns the same serializer as getTypedSerializer, under the wider return type.
	 */
	public ObjectSerializer getSerializer()
	{
		return getTypedSerializer();
	}

}
