package server;

/**
 * The resolver the plain selector's listening channel gets for a ResolverSession: each accepted
 * connection is wrapped in the TLS layer's channel for accepted connections, and the session's
 * resolver builds the listener of that channel. Start, stop and the refusal of new connections
 * are the session resolver's.
 */
public class ResolverSessionListener implements Resolver {
    private final ResolverSession session;

    public ResolverSessionListener(ResolverSession session) {
        this.session = session;
    }

    @Override
    public ByteStreamDecoder resolve(JobCallback callback) {
        ReadOnlyChannel channel = new ReadOnlyChannel(session.getServer(), callback);
        channel.setHandler(session.getReader().resolve(channel));
        return channel;
    }

    @Override
    public boolean isActive() {
        return session.getReader().isActive();
    }

    @Override
    public void onStart() {
        session.getReader().onStart();
    }

    @Override
    public void onStop() {
        session.getReader().onStop();
    }
}
