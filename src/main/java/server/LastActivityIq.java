package server;

public class LastActivityIq extends EventDispatcher3 {

    private final static NamePair QUERY_NAME = new NamePair("jabber:iq:last", "query");

    public static final ProviderRegistry feature = new LastActivityFactory(QUERY_NAME);

    public LastActivityIq(XmlElement source) {
        super(source);
    }

    @Override
    protected void processRequest(ProcessingContext context) {
        context.addHandler(new LastActivityResponder(this));
    }

    /**
     * Responses are ignored; nothing is registered for them.
     */
    @Override
    protected void processResponse(ProcessingContext context) {

    }
}
