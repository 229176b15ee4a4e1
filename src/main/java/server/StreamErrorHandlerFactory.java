/*
 * Wraps each parsed XML element in a new StreamErrorHandler; ProviderRegistry receives the name
 * pair.
 */
package server;

final class StreamErrorHandlerFactory extends ProviderRegistry {
    StreamErrorHandlerFactory(final NamePair pair) {
        super(pair);
    }

    @Override
    public StanzaBase parse(final XmlElement element) {
        return new StreamErrorHandler(element);
    }
}
