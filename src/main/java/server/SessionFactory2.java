package server;

final class SessionFactory2 extends ProviderRegistry
{
    SessionFactory2(NamePair name)
    {
        super(name);
    }

    /**
     * Every element produces a new DiscoInfoComponent, whatever its content.
     */
    @Override
    public StanzaBase parse(XmlElement x)
    {
        return new DiscoInfoComponent(x);
    }
}
