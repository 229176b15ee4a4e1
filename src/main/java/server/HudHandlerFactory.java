/*
 * Provider that builds a plain HudHandler for each parsed element in its namespace.
 */
package server;

final class HudHandlerFactory extends ProviderRegistry
{
	HudHandlerFactory(NamePair namespace)
	{
		super(namespace);
	}
	
	@Override
	public StanzaBase parse(XmlElement elem)
	{
		return new HudHandler(elem);
	}
}
