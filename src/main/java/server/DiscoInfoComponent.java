/*
 * Handles disco#info IQ stanzas. A get sends a DiscoInfoResponder and unregisters the context, and
 * a set is passed to handleResponse, which does nothing.
 */
package server;

public class DiscoInfoComponent extends AbstractDialplanComponent {
	private static final NamePair DISCO_INFO = new NamePair(
			"http://jabber.org/protocol/disco#info", "query");

	public static final ProviderRegistry handler = new DiscoInfoProvider(
			DISCO_INFO);

	public DiscoInfoComponent(XmlElement item) {
		super(item);
	}

    @Override
    public XmlElement getDialplan() {

        // The element returned is the child query element in the disco#info namespace, as found on
        // the connection.
        return connection.findChildElement(DISCO_INFO);
    }

	protected void handleRequest(ProcessingContext h) {
		// A get is answered by a DiscoInfoResponder; the context is then unregistered from
		// DiscoServiceRegistry.
		h.send(new DiscoInfoResponder(this, h));
		DiscoServiceRegistry.INSTANCE.unregister(h);
	}

	protected void handleResponse(ProcessingContext h) {
		// no-op
	}

	@Override
	protected void onSet(Channel stanza) {
		// The stanza is cast to ProcessingContext, so it must be one.
		handleResponse((ProcessingContext) stanza);
	}

	@Override
	protected void onGet(Channel stanza) {
		handleRequest((ProcessingContext) stanza);
	}

}
