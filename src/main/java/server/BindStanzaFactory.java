package server;

final class BindStanzaFactory extends ProviderRegistry {
	
	BindStanzaFactory(NamePair key) {
		super(key);
	}
	/**
	 * Creates the bind stanza handler for the parsed element
	 */
	public StanzaBase parse(XmlElement constructor) {
		// Every parsed element yields a new BindResourceHandler; nothing is rejected here.
		return new BindResourceHandler(constructor);
	}
	
}
