/*
 * Registered provider whose parse wraps each XML element in a DialbackResultProcessor.
 */
package server;

final class DialbackResultProvider extends ProviderRegistry {
    @Override
    public StanzaBase parse(XmlElement event) {
        return new DialbackResultProcessor(event);
    }

    DialbackResultProvider(NamePair name) {
        super(name);
    }
}
