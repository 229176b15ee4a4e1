/*
 * Base for connection wrappers that pass closed-state and writer lookups to a delegate connection
 * and hand themselves to the hub when selected. The delegate and the handler can each be given at
 * construction or set once later; the setters' asserts require the field to still be null.
 * select() registers the connection with the hub unless it is closed, and logs when that step
 * takes over a second. Subclasses supply run().
 */
package server;

import java.io.IOException;
import java.util.zip.DataFormatException;

public abstract class AbstractSelectable implements Connection {
    protected final NioSslServer hub;
    protected Connection delegate;
    private ConnectionLifecycle handler;
    private String key;
    private ConnectionErrorType parent;

    public AbstractSelectable(NioSslServer hub, Connection delegate, ConnectionLifecycle handler) {
        this.hub = hub;
        this.delegate = delegate;
        this.handler = handler;
    }

    @Override
    public boolean isClosed() {
        // The delegate is read into a local so the null check and the isClosed call see the same
        // object. A missing delegate counts as closed.
        Connection c = this.delegate;
        return (c == null) || (c.isClosed());
    }

    public void execute(Runnable r) {
        this.hub.enqueue(r);
    }

    @Override
    public final ConnectionLifecycle getReader() {
        return this.handler;
    }

    public void setHandler(ConnectionLifecycle handler) {
        // Allowed once per instance, after the hub is ready, and only when the constructor got no
        // handler.
        assert (this.hub.isReady());
        assert (handler != null);
        assert (this.handler == null);

        this.handler = handler;
    }

    protected void setDelegate(Connection delegate) {
        assert (delegate != null);
        assert (this.delegate == null);

        this.delegate = delegate;
    }

    public final void select() {
        long start = System.nanoTime();
        try {
            if (isClosed())
                return;

            this.hub.addConnection(this);
        } finally {
            // This runs in finally, so the timing is logged even when addConnection throws.
            // Example: 2,500,000,000 ns elapsed logs 2, because integer division drops the
            // fraction.
            long diff = System.nanoTime() - start;

            if (diff > 1000000000L)
                Log.logFinest("select " + diff / 1000000000L + ' ' + toString());
        }
    }

    public abstract void run()
            throws IOException, DataFormatException;

    protected void setTarget(ConnectionErrorType parent) {
        setTarget(parent, "");
    }

    protected void setTarget(ConnectionErrorType parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    @Override
    public final HostEndpoint getWriter() {
        // A delegate must be set before this is called; unlike isClosed, there is no null check
        // here.
        return this.delegate.getWriter();
    }

    public boolean isOpen() {
        // Reports the handler's state, not the delegate's, so a handler must be set.
        return this.handler.isActive();
    }
}
