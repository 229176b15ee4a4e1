/*
 * Carries a server extension value inside a stanza, under the namespace and name in
 * EXTENSION_NAME. Reading takes the addresses, then the value attribute of the matching extension
 * child. Writing emits the header, an extension element with that value, and the footer, and it
 * does the same for buffered and direct output.
 */
package server;

import java.util.Collection;

public class HudExtensionElement extends AbstractSource
{
    private static final NamePair EXTENSION_NAME = new NamePair("urn:com.ixtanex:hud", "extension");

    @Override
    public void readFromStream(StanzaBase pk)
    {
        readAddresses(pk);
        // Every matching child overwrites provider, so the last one wins. With no match, provider
        // keeps its earlier value, and writeExtension needs it to be non-null.
        for (XmlElement lp : (Collection<XmlElement>)pk.connection.getChildElements()) {
            if (EXTENSION_NAME.equals(lp.getQName())) {
                provider = ServerExtension.parse(lp.getAttribute("value"));
            }
        }
    }

	@Override
	public HudExtensionElementSerializer getDefaultInstance()
	{
		// All three serializer getters return this one shared instance.
		return HudExtensionElementSerializer.INSTANCE;
	}

	@Override
	public HudExtensionElementSerializer getTypedSerializer()
	{
		return getDefaultInstance();
	}

	@Override
	public ObjectSerializer getSerializer()
	{
		return getDefaultInstance();
	}

    @Override
    protected void readContent(StanzaBase pk)
    {
        readFromStream(pk);
    }

    @Override
    protected void writeContent(XmlWriter out)
    {
        writeExtension(out);
    }

    @Override
    protected void writeBuffered(XmlWriter out)
    {
        writeExtension(out);
    }

    private void writeExtension(XmlWriter out)
    {
        writeHeader(out);
        out.endElement();
        out.openTag("extension").attribute("value", (CharSequence)provider.toString()).closeDocument();
        writeFooter(out);
    }
}
