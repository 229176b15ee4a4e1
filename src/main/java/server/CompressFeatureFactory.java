/*
 * Registry entry that turns a parsed XML element into a CompressionFeature stanza.
 */
package server;

final class CompressFeatureFactory extends ProviderRegistry
{
    CompressFeatureFactory(NamePair p)
    {
        super(p);
    }

    @Override
    public StanzaBase parse(XmlElement element)
    {
        return new CompressionFeature(element);
    }
}
