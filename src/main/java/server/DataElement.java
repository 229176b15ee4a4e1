/*
 * Holds one data item (id, timestamp, property map, optional bytes and optional text) and converts
 * it to and from XML in one of two layouts. The options on the reader or writer choose the layout:
 * a short HUD form (d element, t attribute, p/b/t children) or a long form (data element, ts
 * attribute, properties/bin/text children). The XML constructor reads the id and timestamp
 * attributes, then walks the child nodes, skipping nodes that are not elements and names it does
 * not know. write emits the layout that matches.
 */
package server;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DataElement
{

	public byte[] binary;

	/**
	 * Set by both constructors; the XML constructor takes it from the id attribute.
	 */
	public final String id;

	public final Map properties = new HashMap();

	public String text;

	public VersionStamp timestamp;

	public DataElement(String id) {
		this.id = id;
	}

	public DataElement(XmlElement element) throws UnsupportedEncodingException
	{
		if (element.getOptions().isHud())
		{
			id = element.getAttribute("id");
			this.timestamp = element.getDate("t");
			for (Iterator iter = element.iterator(); iter.hasNext();)
			{
				XmlNode item = (XmlNode) iter.next();
				if (item instanceof XmlElement)
				{
					XmlElement child = (XmlElement) item;
					if ("p".equals(child.getQName().name))
					{
						// Clearing first means a later properties child replaces an earlier one
						// instead of merging with it.
						properties.clear();
						child.copyAttributesTo(properties);
					}
					else if ("b".equals(child.getQName().name))
					{
						// In the HUD layout, a payload that fails to decode is logged and binary
						// keeps its previous value, so parsing goes on. The long form lets the
						// same failure propagate out of the constructor.
						try
						{
							binary = child.getData();
						}
						catch (Throwable e)
						{
							Log.logFailure("HUD could not decode base64 content:", e);
							Log.logSevere("FAILED BASE64:" + child.getInnerText());
						}
					}
					else if ("t".equals(child.getQName().name))
					{
						text = child.getInnerText();
					}
				}
			}
		}
		else
		{
			id = element.getAttribute("id");
			this.timestamp = element.getDate("ts");
			for (Iterator iter = element.iterator(); iter.hasNext();)
			{
				XmlNode item = (XmlNode) iter.next();
				if (item instanceof XmlElement)
				{
					XmlElement child = (XmlElement) item;
					if ("properties".equals(child.getQName().name))
					{
						properties.clear();
						child.copyAttributesTo(properties);
					}
					else if ("bin".equals(child.getQName().name))
					{
						binary = child.getData();
					}
					else if ("text".equals(child.getQName().name))
					{
						text = child.getInnerText();
					}
				}
			}
		}
	}

	public void write(XmlWriter builder)
	{
		if (builder.getOptions().isHud())
		{
			// properties is final and initialised, so in practice this test only checks whether
			// the map has entries.
			boolean hasChildren = binary != null || text != null || (properties != null && !properties.isEmpty());
			builder
				.openTag("d")
				.writeAttribute("id", id)
				.writeAttribute("t", this.timestamp);
			// With no children, the d element is closed without a body; for example, an item with
			// only an id and a timestamp writes a bare d element.
			if (!hasChildren)
			{
				builder.closeDocument();
			}
			else
			{
				builder.endElement();
				// The property map is written under the name p, the same name the constructor
				// reads it back from.
				builder.writeAttribute("p", properties);
				if (binary != null)
				{
					builder
						.openTag("b")
						.endElement()
						.writeBytes(binary)
						.closeTag("b");
				}
				if (text != null)
				{
					builder
						.openTag("t")
						.endElement()
						.writeText(text)
						.closeTag("t");
				}
				builder.closeTag("d");
			}
		}
		else
		{
			// Unlike the HUD form, the long form always opens a body and always writes the
			// properties entry, even when the item has no bytes or text.
			builder
				.openTag("data")
				.writeAttribute("id", id)
				.writeAttribute("ts", this.timestamp)
				.endElement();
			builder.writeAttribute("properties", properties);
			if (binary != null)
			{
				builder
					.openTag("bin")
					.endElement()
					.writeBytes(binary)
					.closeTag("bin");
			}
			if (text != null)
			{
				builder
					.openTag("text")
					.endElement()
					.writeText(text)
					.closeTag("text");
			}
			builder.closeTag("data");
		}
	}

}
