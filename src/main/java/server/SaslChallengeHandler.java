/*
 * Registers a provider for the XMPP SASL challenge element. process casts the channel to
 * LoginSession and delegates to handleChallenge, which asserts false and returns null.
 */
package server;

public class SaslChallengeHandler extends SaslFailure
{
  public static final ProviderRegistry challengeFeature =
            new ConnectionFactory(new NamePair("urn:ietf:params:xml:ns:xmpp-sasl", "challenge"));

  public SaslChallengeHandler(XmlElement features)
  {
    super(features);
  }

  public StreamPhase handleChallenge(LoginSession session)
  {
    assert false;
    return null;
  }

  @Override
  public StreamPhase process(Channel xmlChannel)
  {
    return handleChallenge((LoginSession)xmlChannel);
  }
}
