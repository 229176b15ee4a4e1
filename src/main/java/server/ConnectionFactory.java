/*
 * Registry subclass that turns every parsed SASL element into a new challenge handler.
 */
package server;

final class ConnectionFactory
	extends ProviderRegistry
{
	ConnectionFactory( NamePair namePair)
	{
		super( namePair);
	}

	@Override
	public StanzaBase parse( XmlElement saslElement)
	{
		return new SaslChallengeHandler( saslElement);
	}
}
