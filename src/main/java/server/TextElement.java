/*
 * Text node of an XML tree: isElement reports false, writeXml escapes the text, and writeXmlPretty
 * and writeTo pass it through unescaped.
 */
package server;

public class TextElement
	extends XmlNode
{
	public final String text;

	public TextElement( String text)
	{
		this.text = text;
	}

	@Override
	public boolean isElement()
	{
		return false;
	}

	@Override
	public void writeXml( Buffer newOut)
	{
		XmlEscaper.escape( text, newOut);
	}

	@Override
	public void writeXmlPretty( Buffer buffer)
	{
		buffer.appendString( this.text);
	}

	@Override
	public void writeTo( MarkupWriter writer)
	{
		writer.writeChars( text);
	}
}
