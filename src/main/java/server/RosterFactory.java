package server;

final class RosterFactory extends ProviderRegistry {
	RosterFactory(NamePair name) {
		super(name);
	}
	
	// Always creates a roster query stanza for the element
	@Override
	public StanzaBase parse(XmlElement child) {
		return new RosterHandler(child);
	}
}
