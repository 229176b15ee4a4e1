package server;

final class MessageFactory2 extends ProviderRegistry {
    MessageFactory2(NamePair names) {
        super(names);
    }

    /**
     * Every element becomes a HudExtension, whatever its name.
     */
    @Override
    public StanzaBase parse(XmlElement element) {
        return new HudExtension(element);
    }
}
