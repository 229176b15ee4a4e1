/*
 * Parses iq stanzas for the client and server namespaces and picks the parser from the stanza's
 * child element.
 */
package server;

public class IqHandler extends ProviderRegistry {
    public static final IqHandler CLIENT = new IqHandler(new NamePair("jabber:client", "iq"));
    public static final IqHandler SERVER = new IqHandler(new NamePair("jabber:server", "iq"));

    public IqHandler(NamePair qName) {
        super(qName);
    }

    @Override
    public StanzaBase parse(XmlElement xml) {
        XmlElement element = xml.getChildElement();
        if (element == null) {
            return (new QueuedIqHandler(xml));
        }
        return ProviderRegistry.resolveNamespace(xml, element.getQName());
    }

	/**
	 * Returns null instead of throwing when the attribute lookup fails.
	 */
	private String getType(XmlElement xe) {
		try {
			return xe.getAttribute("type");
		} catch (Throwable throwable) {
			//Not Fatal
			return null;
		}
	}

	private String getId(XmlElement xe) {
		try {
			return xe.getAttribute("id");
		} catch (Throwable throwable) {
			//Not Fatal
			return null;
		}
	}
}
