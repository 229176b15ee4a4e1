package server;

final class DiscoInfoProvider extends ProviderRegistry
{
    DiscoInfoProvider(NamePair name)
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
