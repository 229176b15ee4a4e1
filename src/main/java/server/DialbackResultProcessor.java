package server;

public class DialbackResultProcessor extends StanzaBase {
    public static final ProviderRegistry RESULT_FACTORY = new DialbackResultProvider(new NamePair("jabber:server:dialback", "result"));

    /**
     * Creates a new instance from a generic DOM element.
     *
     * @param element The DOM element to copy.
     */
    public DialbackResultProcessor(final XmlElement element) {
        super(element);
    }

    public StreamPhase handleDialbackResult(final TimeoutConnection session) {
        session.processElement(connection);

        // Always returns null after handing the element to the connection.
        return null;
    }

    @Override
    public StreamPhase process(final Channel session) {
        // Only TimeoutConnection sessions are accepted; any other Message throws
        // ClassCastException.
        return handleDialbackResult((TimeoutConnection) session);
    }
}
