package server;

public class VersionIqHandler extends EventDispatcher3 {
    protected void handleContext(ProcessingContext context) {
        VersionQuery2 verI = new VersionQuery2(this, context);
        context.send(verI);
    }

    @Override
    protected void onGet(Channel channel) {
        ProcessingContext ctx = (ProcessingContext) channel;
        handleContext(ctx);
    }

    /**
     * Matches the query element in the jabber:iq:version namespace.
     */
    private static final NamePair versionQuery = new NamePair("jabber:iq:version", "query");
    public static final ProviderRegistry versionHandler = new OwnerNodeFactory(versionQuery);

    public VersionIqHandler(XmlElement config) {
        super(config);
    }
}
