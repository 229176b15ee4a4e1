/*
 * Reads the addresses and the updateUrl attribute from a stanza, and writes them back as a header
 * followed by that one attribute. Both serializer getters return the shared UpdateUrlSerializer
 * instance.
 */
package server;

/**
 * State holder for an update URL attribute; always a delta (sent once, not kept as state).
 */
public class UpdateUrl extends AbstractStateHolder
{
	public String updateUrl;

	public UpdateUrl(String updateUrl)
	{
		this.updateUrl = updateUrl;
	}

	public UpdateUrl()
	{
	}

	@Override
	public boolean isDelta()
	{
		return true;
	}

	@Override
	protected void readContent(StanzaBase stanza)
	{
		// Addresses are read first; the URL is then taken from the connection's attribute and is
		// null if that attribute is absent.
		readAddresses(stanza);
		this.updateUrl = stanza.connection.getAttribute("updateUrl");
	}

	@Override
	protected void writeContent(XmlWriter writer)
	{
		// The header goes first, so the updateUrl attribute follows it, before the document is
		// closed.
		writeHeader(writer);
		writer.writeAttribute("updateUrl", (CharSequence) this.updateUrl);
		writer.closeDocument();
	}

	@Override
	public UpdateUrlSerializer getTypedSerializer()
	{
		return UpdateUrlSerializer.instance;
	}

	@Override
	public ObjectSerializer getSerializer()
	{
		return getTypedSerializer();
	}
}
