/*
 * Provider registry for one name pair that parses every element into a presence handler.
 */
package server;

final class NodeReaderFactory extends ProviderRegistry {
	NodeReaderFactory(final NamePair ns) {
		super(ns);
	}

	@Override
	public StanzaBase parse(final XmlElement element) {
		return new PresenceHandler(element);
	}
}
