/*
 * Handles the SASL auth element: process treats the channel as a LoginSession, and authenticate
 * picks the mechanism named by the element's mechanism attribute.
 */
package server;

public class SaslAuthHandler extends SaslFailure
{
	public static final ProviderRegistry saslHandler =
			new ProtocolFactory(new NamePair("urn:ietf:params:xml:ns:xmpp-sasl", "auth"));

	public SaslAuthHandler(XmlElement c)
	{
		super(c);
	}

	public StreamPhase authenticate(LoginSession session)
	{
		SaslMechanism mechType = SaslMechanism.create(getMechanism());

		// An unknown mechanism sends an InvalidAuthMechanism failure and returns null as the next
		// phase.
		if (mechType == null)
		{
			handleFailure(session, SaslFailureCondition.InvalidAuthMechanism);
			return null;
		}

		session.setLoginInfo(mechType);

		mechType.setContext((Channel) session, this);

		return mechType.authenticate(session, this);
	}

	private String getMechanism()
	{
		return connection.getAttribute("mechanism");
	}

	public String getSessionId()
	{
		return connection.getText();
	}

	@Override
	public StreamPhase process(Channel ch)
	{
		return authenticate((LoginSession) ch);
	}
}
