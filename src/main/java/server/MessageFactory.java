/*
 * Provider registry for one namespace pair whose parse wraps every element it is given in a new
 * StreamFeatures.
 */
package server;

final class MessageFactory extends ProviderRegistry {

	MessageFactory(NamePair ns) {
		super(ns);
	}

	@Override
	public StanzaBase parse(XmlElement node) {
		return new StreamFeatures(node);
	}
}
