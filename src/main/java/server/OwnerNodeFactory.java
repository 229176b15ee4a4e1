/*
 * Provider registered under a name pair; its parse wraps any element in a new VersionIqHandler.
 */
package server;

final class OwnerNodeFactory extends ProviderRegistry {
    OwnerNodeFactory(final NamePair namePair){
        super(namePair);
    }

    @Override
    public StanzaBase parse(final XmlElement element){
        return new VersionIqHandler(element);
    }
}
