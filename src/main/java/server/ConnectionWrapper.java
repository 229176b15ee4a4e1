/*
 * Selectable wrapper that forwards start, stop and activity checks to its reader viewed as a
 * Resolver, calling select after each start and stop. It also builds read-only channels whose
 * handler comes from that reader.
 */
package server;

public class ConnectionWrapper extends AbstractSelectable implements Resolver {
    public ConnectionWrapper(NioSslServer server, Resolver resolver) {
        super(server, null, resolver);
    }

    @Override
    public void disconnect() {
        ((CallSource)this.delegate).disconnect();
    }

    @Override
    public ByteStreamDecoder resolve(JobCallback callback) {
        ReadOnlyChannel channel = new ReadOnlyChannel(this.hub, callback);
        // The handler is resolved against the new channel itself, so the channel must exist before
        // the reader is asked.
        channel.setHandler((ConnectionLifecycle)((Resolver)this.getReader()).resolve(channel));
        return channel;
    }

    @Override
    public final void onStart() {
        ((Resolver)this.getReader()).onStart();
        this.select();
    }

    @Override
    public final void onStop() {
        ((Resolver)this.getReader()).onStop();
        this.select();
    }

    @Override
    public boolean isActive() {
        return ((Resolver)this.getReader()).isActive();
    }

    @Override
    public void run() {
    }
}
