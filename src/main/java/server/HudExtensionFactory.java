package server;

final class HudExtensionFactory extends ProviderRegistry {
    HudExtensionFactory(NamePair names) {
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
