/*
 * Base for client sessions. It wraps a JobCallback connection and delegates flush, select,
 * disconnect and endpoint lookups to it, while keeping its own secured and authenticated flags and
 * an id built from a timestamp and a shared counter. The constructor and setConnection each change
 * the connection and then invoke the onConnectionSet hook. stop clears the connection. attach
 * reports the session state into an XmlElement.
 */
package server;

import java.util.concurrent.atomic.AtomicLong;

public abstract class AbstractSession implements ClientConnection, ByteStreamDecoder {
    protected JobCallback connection;
    private final String sessionId;
    private boolean secured;
    private boolean authenticated;

    /**
     * Shared by every session, so each constructed session takes the next number, even when
     * sessions are created concurrently.
     */
    private static final AtomicLong ID_COUNTER = new AtomicLong();
    private final long startTime = System.currentTimeMillis();

    /**
     * onConnectionSet runs before sessionId is assigned. An override that calls getHost therefore
     * sees null, and it fails the assertion when assertions are enabled.
     */
    protected AbstractSession( JobCallback connection ) {
        this.connection = connection;
        onConnectionSet();
        sessionId = VersionStamp.now() +  "-" + ID_COUNTER.incrementAndGet();
    }

    @Override
    public void attach(XmlElement el) {
        connection.describeTo(el.addChildElement("connection"));
        el.setBoolean("authenticated",authenticated);
        el.setBoolean("secured",secured);
        // Uptime is in milliseconds since this session was constructed, not since the last
        // setConnection.
        el.setLong("uptime",(System.currentTimeMillis()-startTime));
        el.addAttribute("id",sessionId);
    }
    protected void onConnectionSet() {
    }
    public final void setConnection( JobCallback newConnection ) {
        this.connection = newConnection;
        onConnectionSet();
    }
    @Override
    public final SslConfig getSession() {
        return connection.getEndpoint().protocol;
    }
    @Override
    public final boolean isAuthenticated() {
        return authenticated;
    }
    public void setAuthenticated() {
        this.authenticated = true;
    }


    @Override
    public final void flush() {
        connection.flush();
    }

    @Override
    public void setSecured() {
        secured = true;
    }

    @Override
    public final boolean isSecured() {
        return secured;
    }

    @Override
    public final void onStart() {

    }

    /**
     * The TLS handshake of the connection has finished: the session is secured from now on.
     */
    @Override
    public final void onStop() {
        setSecured();
    }


    public final ByteStreamDecoder asSession() {
        return this;
    }

    @Override
    public final String getHost() {
        assert sessionId != null : "sessionId is null - getSessionId called from constructor";
        return sessionId;
    }

    @Override
    public final void disconnect() {
        // stop sets connection to null, so this check makes disconnect after stop a no-op.
        if( connection == null )
            return;
        connection.disconnect();
    }

    @Override
    public HostEndpoint getCapabilities() {
        return connection.getEndpoint();
    }

    public void select() {
        connection.select();
    }

    @Override
    public void stop() {
        this.connection = null;
    }
}
