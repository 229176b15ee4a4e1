/*
 * Answers get requests for the jabber:iq:version query by sending a VersionResponder, built from
 * this handler and the processing context, back through that same context.
 */
package server;

public class VersionIqHandler extends QueuedIqHandler {
    protected void handleContext(ProcessingContext context) {
        VersionResponder verI = new VersionResponder(this, context);
        context.send(verI);
    }

    @Override
    protected void onGet(Channel channel) {
        // The channel must be a ProcessingContext; any other type throws ClassCastException.
        ProcessingContext ctx = (ProcessingContext) channel;
        handleContext(ctx);
    }

    private static final NamePair versionQuery = new NamePair("jabber:iq:version", "query");
    public static final ProviderRegistry versionHandler = new OwnerNodeFactory(versionQuery);

    public VersionIqHandler(XmlElement config) {
        super(config);
    }
}
