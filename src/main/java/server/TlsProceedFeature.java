/*
 * Stanza for the XMPP TLS proceed element, created through PROCEED_FEATURE; processing it flushes
 * the channel and then returns the XmlProlog phase.
 */
package server;

public class TlsProceedFeature extends StanzaBase {

    public static final ProviderRegistry PROCEED_FEATURE = new RequestFactory(new NamePair(
            "urn:ietf:params:xml:ns:xmpp-tls", "proceed"));

    public TlsProceedFeature(XmlElement c) {
        super(c);

    }
 
    public StreamPhase process(final Channel connection) {
        connection.flush();
        return StreamPhase.XmlProlog;
    }

}
