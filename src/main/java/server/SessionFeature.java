package server;

/**
 * The session establishment request of a client (an iq holding
 * &lt;session xmlns='urn:ietf:params:xml:ns:xmpp-session'/&gt;). A set is answered with an empty
 * result; any other type with an empty error.
 */
public class SessionFeature extends TypedRequestHandler {

	public static final ProviderRegistry SESSION_FEATURE = new SessionFeatureProvider(new NamePair(
			"urn:ietf:params:xml:ns:xmpp-session", "session"));

	public SessionFeature(XmlElement element) {
		super(element);
	}

	@Override
	protected void onSet(Channel c) {
		final LoginSession session = (LoginSession) c;
		session.send(new ResultReplyHandler(this, session));
	}

	@Override
	protected void onGet(Channel c) {
		reject(c);
	}

	@Override
	protected void onOther(Channel c) {
		reject(c);
	}

	private void reject(Channel c) {
		final LoginSession session = (LoginSession) c;
		session.send(new ErrorReplyHandler(this, session));
	}
}
