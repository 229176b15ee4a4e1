package server;

/**
 * The features a peer announces after its stream header (stream:features), as the outgoing
 * server-to-server session receives them (STARTTLS, SASL mechanisms, the HUD marker). Like the
 * dialback result, the element is handed to the session, which picks its next step from it.
 */
public class StreamFeatures extends StanzaBase {
    public static final ProviderRegistry FEATURES_PARSER = new MessageFactory(new NamePair(
            "http://etherx.jabber.org/streams", "features"));

    public StreamFeatures(final XmlElement element) {
        super(element);
    }

    @Override
    public StreamPhase process(final Channel session) {
        // Only TimeoutConnection sessions take features; any other throws ClassCastException.
        ((TimeoutConnection) session).processElement(connection);
        return null;
    }
}
