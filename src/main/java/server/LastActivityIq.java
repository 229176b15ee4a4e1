/*
 * Handles jabber:iq:last query requests: a get sends a LastActivityResponder built from this
 * request through the processing context, while a set is accepted and does nothing.
 */
package server;

public class LastActivityIq extends QueuedIqHandler {

    private final static NamePair QUERY_NAME = new NamePair("jabber:iq:last", "query");

    public static final ProviderRegistry feature = new LaFactory(QUERY_NAME);

    public LastActivityIq(XmlElement source) {
        super(source);
    }

    @Override
    protected void onGet(ProcessingContext context) {
        context.send(new LastActivityResponder(this));
    }

    @Override
    protected void onSet(ProcessingContext context) {

    }
}
