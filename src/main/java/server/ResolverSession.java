package server;

/**
 * A listening endpoint as the TLS layer hands it out: the resolver that builds the session for
 * each accepted connection, and the plain selector's listening channel underneath (setChannel).
 * Closing goes to that channel.
 */
public class ResolverSession implements CallSource {
    private final NioSslServer server;
    private final Resolver resolver;
    private CallSource channel;

    public ResolverSession(NioSslServer server, Resolver resolver) {
        this.server = server;
        this.resolver = resolver;
    }

    /**
     * The listening channel is opened after this object is built, so it is handed in afterwards.
     */
    public void setChannel(CallSource channel) {
        this.channel = channel;
    }

    public NioSslServer getServer() {
        return server;
    }

    @Override
    public Resolver getReader() {
        return resolver;
    }

    @Override
    public void disconnect() {
        if (channel != null) {
            channel.disconnect();
        }
    }

    @Override
    public boolean isClosed() {
        return channel == null || channel.isClosed();
    }

    @Override
    public HostEndpoint getWriter() {
        return channel == null ? null : channel.getWriter();
    }
}
