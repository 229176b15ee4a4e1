/*
 * Registered provider whose parse wraps each XML element in a SaslFailureHandler.
 */
package server;

final class SaslFailureProvider extends ProviderRegistry {
    @Override
    public StanzaBase parse(XmlElement event) {
        return new SaslFailureHandler(event);
    }

    SaslFailureProvider(NamePair name) {
        super(name);
    }
}
