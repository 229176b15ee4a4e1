/*
 * Registry entry that turns a parsed XML element into a SaslHandler stanza.
 */
package server;

final class SessionFeatureFactory extends ProviderRegistry
{
    SessionFeatureFactory(NamePair p)
    {
        super(p);
    }

    @Override
    public StanzaBase parse(XmlElement element)
    {
        return new SaslHandler(element);
    }
}
