/*
 * Handles a SASL response element for a login session. Empty text moves the stream to its XML
 * prolog phase, and a session without a mechanism gets an invalid-mechanism failure and null.
 * Otherwise the session's mechanism authenticates.
 */
package server;

import java.util.Map;

public class SaslHandler extends SaslFailure {
	
	private static final String FAILURE_OPEN = "<failure xmlns='urn:ietf:params:xml:ns:xmpp-sasl'>";
	private static final String FAILURE_CLOSE = "</failure>";

	public static final ProviderRegistry FAILURE_ELEMENT =
		new SessionFeatureFactory(new NamePair("urn:ietf:params:xml:ns:xmpp-sasl", "response"));

	public SaslHandler(final XmlElement channel) {
		super(channel);
	}

	public StreamPhase authenticate(final LoginSession session) {
		final String text = connection.getInnerText();
		if (StringUtils.isEmpty(text)) {
			return StreamPhase.XmlProlog;
		}
		final SaslMechanism loginInfo = session.getLoginInfo();
		if (loginInfo == null) {
			handleFailure(session, SaslFailureCondition.InvalidAuthMechanism);
			return null;
		}
		return loginInfo.authenticate(session, this);
	}

	private Map cache;

	public String lookup(final String key) {
		return (String)getCache().get(key);
	}

	public Map getCache() {
		// Parameters are parsed from the element on first use and reused by every later lookup.
		if (cache == null) {
			cache = connection.parseParameters();
		}
		return cache;
	}

	@Override
	public StreamPhase process(final Channel message) {
		return authenticate((LoginSession)message);
	}

}
