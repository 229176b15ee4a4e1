package server;

public class TlsProceedFeature extends StanzaBase<AbstractSession2> {

    public static final ProviderRegistry PROCEED_FEATURE = new RequestFactory(new NamePair(
            "urn:ietf:params:xml:ns:xmpp-tls", "proceed"));

    public TlsProceedFeature(XmlElement c) {
        super(c);

    }
 
    /**
     * Pending output is flushed before the phase moves back to the XML prolog.
     */
    public StreamPhase respond(final AbstractSession2 connection) {
        connection.flush();
        return StreamPhase.XmlProlog;
    }

}
