/*
 * Stanza tied to the error element of the XMPP streams namespace through STREAM_ERROR.
 */
package server;

public class StreamErrorHandler extends StanzaBase {

    public static final ProviderRegistry STREAM_ERROR
        = new StreamErrorHandlerFactory(new NamePair("http://etherx.jabber.org/streams", "error"));

    public StreamErrorHandler(final XmlElement r) {
        super(r);
    }

    @Override
    public StreamPhase process(final Channel connection) {
        // Installs itself as the channel's listener and returns no next phase.
        connection.setListener(this);
        return null;
    }

}
