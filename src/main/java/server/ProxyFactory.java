package server;

/**
 * Creates SecureHandshake instances from parsed elements.
 */
final class ProxyFactory extends ProviderRegistry {

    ProxyFactory(NamePair qname) {
        super(qname);
    }

    @Override
    public StanzaBase parse(XmlElement element) {
        return new SecureHandshake(element);
    }

}
