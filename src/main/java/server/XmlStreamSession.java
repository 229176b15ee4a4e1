package server;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

/**
 * Base for a connection-backed session. It parses incoming bytes, writes outgoing stanzas through
 * stream, and tracks the established and disconnected states.
 */
public abstract class XmlStreamSession extends AbstractSession implements ConnectionListener, Channel {
    
    private static final NamePair COMPRESSION_FEATURE = new NamePair("urn:com.ixtanex:hud", "hud-compression");

    protected static final CharsetEncoder utf8Encoder = XmppNamespaces.UTF8.newEncoder();

    /**
     * Parses incoming session data.
     */
    final ByteSink parser;

    private Jid user;

    /**
     * A host for this session. 
     */
    protected ServerName domain;

    protected ConnectionRegistry connector;

    private final SessionManager sessionManager;

    /**
     * Output stream writer.
     */
    protected XmlWriter stream;

    /**
     * Last stream error reported for this session.
     */
    private StreamErrorHandler streamError;

    /**
     * Set once the session has been established.
     */
    private boolean established;

    /**
     * Handler for processing input tags. Created lazily.
     */
    private ProtocolFilter cachedHandler;

    /**
     * User activity timestamps.
     */
    protected Map timestamps = new HashMap();

    /**
     * Set once the session has been stopped.
     */
    private boolean disconnected;

    protected final HudSettings sessionContext;

    /**
     * Whether the remote node announced the compression feature.
     */
    private boolean compressionEnabled = false;

    protected long lastActivityTime;

    protected final TimerTask timeoutTask;

    /**
     * The parser and the timeout task are built here. The timeout task holds a reference back to
     * this session.
     */
    protected XmlStreamSession(final ConnectionRegistry connector, final JobCallback connection, final SessionManager sessionManager, final HudSettings sessionContext) {
        super(connection);
        this.connector = connector;
        this.sessionManager = sessionManager;
        this.sessionContext = sessionContext;

        parser = new CharsetStreamDecoder(this, sessionContext);
        timeoutTask = new ConnectionTimerTask(this);
    }

    /**
     * Closes only connections that never became established. Established or detached sessions are
     * left alone.
     */
    protected void disconnectOnTimeout() {
        if (!isEstablished() && connection != null) {
            Log.logFinest("disconnect by timeout "
                    + describeUser() + " " + connection.getEndpoint());
            connection.disconnect();
        }
    }

    /**
     * Empty when no user is set yet, so log messages can always concatenate it.
     */
    protected String describeUser() {
        return getJid() == null ? "" : getJid().toString();
    }

    protected abstract void onIdle(final int count);

    public boolean isClosed() {
        return connection == null || connection.isClosed();
    }

    public final HudSettings getSessionContext() {
        return sessionContext;
    }

    /**
     * Created once on first use and reused after that.
     */
    @Override
    public final ProtocolFilter getFilter() {
        if (cachedHandler == null) {
            cachedHandler = createHandler();
        }
        return cachedHandler;
    }

    @Override
    public boolean isConnected() {
        return !disconnected;
    }

    @Override
    public boolean isActive() {
        return isConnected();
    }

    protected abstract ProtocolFilter createHandler();

    public Jid getUser() {
        return user;
    }

    /**
     * Also records the user as owner of the session context, keeping both in step.
     */
    public void setUser(final Jid user) {
        this.user = user;
        sessionContext.setOwner(user);
    }

    @Override
    public boolean isSecure() {
        return false;
    }

    protected void markEstablished() {
        this.established = true;
    }

    @Override
    public void attach(final XmlElement request) {
        super.attach(request);
        request.setJid("user", user);
        request.setServerRef("domain", domain);
    }

    public void resetParser() {
        parser.reset();
    }

    /**
     * After STARTTLS's proceed: the parser waits for a new stream header, and what the connection
     * reads from now on is TLS.
     */
    public void restartStream() {
        resetParser();
        ((SslConnection) connection).startTls();
    }

    /**
     * The stream is created only when a connection is present. Clearing the connection leaves the
     * current stream in place.
     */
    @Override
    protected void onConnectionSet() {
        super.onConnectionSet();

        if (connection == null) {
            return;
        }

        stream = createStream();
    }

    /**
     * Sends the event right away if the session is established and accepts it.
     * Returns whether the event has been sent.
     */
    @Override
    public final boolean supports(final AbstractEvent ev) {
        // Checks in order: the session must be established, non-HUD sessions refuse flushable
        // events, then the subclass filter runs. A true result means the event was handed to send,
        // which schedules it.
        if (!isEstablished())
            return false;
        if (!isHud() && ev.isFlushable())
            return false;
        if (!acceptsEvent(ev))
            return false;
        send((PacketHandler) ev);
        return true;
    }

    public boolean isEstablished() {
        return established;
    }

    @Override
    public boolean isHud() {
        return sessionContext.isHud();
    }

    /**
     * The result is flagged last. addHandler passes that flag to the flush.
     */
    protected void disconnectWithReason(final ResultCode reason) {
        if (connection == null) {
            return;
        }
        Log.logFinest(getClass().getName() + " disconnect reason " + reason.name());
        ResultIq result = new ResultIq(user, reason);
        result.lastFlag = true;
        send(result);
    }

    protected void disconnectOldClient() {
        if (connection == null) {
            return;
        }
        Log.logFinest(getClass().getName() + " disconnect reason " + ResultCode.oldClient.name());
        send(ResultIq.oldClientResult(user));
    }

    protected void disconnectRedirect(final String host, final int port) {
        if (connection == null) {
            return;
        }
        Log.logFinest(getClass().getName() + " disconnect reason " + ResultCode.redirect.name());
        send(ResultIq.redirectResult(user, host, port));
    }

    /**
     * Unlike the other disconnect methods, this writes through addHandler on the calling thread
     * instead of scheduling.
     */
    protected void disconnectServerBusy() {
        if (connection == null) {
            return;
        }
        final ResultIq result = new ResultIq(user, ResultCode.serverBusy);
        result.lastFlag = true;
        addHandler(result);
    }

    /**
     * Check if event is appropriate (by properties) for sending to this
     * listener.
     * @param event
     * @return The flag indicating that event listener accepts the event
     */
    protected boolean acceptsEvent(final AbstractEvent event) {
        return true;
    }

    public ConnectionRegistry getConnector() {
        return connector;
    }

    /**
     * Creates the output stream.
     * 
     * @return stream prepared to write.
     */
    protected abstract XmlWriter createStream();

    @Override
    public ServerName getOwner() {
        return domain;
    }

    /**
     * Delivers input bytes for parsing.
     */
    @Override
    public void decode(final ByteBuffer b) throws CharacterCodingException {
        // Loops until the buffer is fully consumed, because one parser call may take only part of
        // it. Failures are logged with the user and rethrown.
        try {
            while (b.hasRemaining()) {
                parser.writeBuffer(b);
            }
        } catch (Throwable ex) {
            Log.logSevere("Exception in session of " + describeUser());
            throw ex;
        }
    }

    @Override
    public Jid getJid() {
        return user;
    }

    /**
     * Read state from remote node description. (hud node)
     * @param node
     */
    public void readState(final XmlElement node) {
        // Compression is enabled exactly when the node has a hud-compression child. Without that
        // child it is disabled.
        getSessionContext().detectHud(node);
        setCompressionEnabled(node.findChildElement(COMPRESSION_FEATURE) != null);
    }

    /**
     * The stream header: the session reads the remote node's description from it.
     */
    @Override
    public void accept(final XmlElement root) {
        readState(root);
    }

    @Override
    public final void close() {
        disconnect();
    }

    /**
     * Ends the session because of a stream error. Here the reason is logged; subclasses write the
     * error to the peer and close the connection.
     */
    public void disconnectWithError(final String message) {
        Log.logFinest(getClass().getName() + " disconnect with error " + message + " " + describeUser());
    }

    @Override
    public final StreamPhase open(final StanzaBase t) throws IOException, NoSuchAlgorithmException {
        // Order matters: the subclass hook runs first, then the cached handler, then processing
        // against this session.
        beforeRequest(t);
        getFilter().accept(t);
        return t.process(this);
    }

    protected void beforeRequest(final StanzaBase t) {
    }

    @Override
    public void setSecured() {
        super.setSecured();
        parser.accept(StreamPhase.XmlProlog);
    }

    @Override
    public void schedule(final Runnable runnable) {
        // Dropped silently when there is no connection. Otherwise the runnable runs on the
        // connection's executor.
        if (connection == null) {
            return;
        }
        connection.schedule(runnable);
    }

    /**
     * Schedules to send request to stream.
     * 
     * @param element top level stanza to send.
     */
    @Override
    public void send(final PacketHandler element) {
        schedule(new HTEventSender(this, element));
    }

    /**
     * Packet handler runner procedure.
     * 
     * @param ht handler to run.
     */
    public void addHandler(final PacketHandler ht) {
        // A missing stream or missing options disconnects instead of writing. Unbuffered output
        // (a writer that writes the XML form) always writes and flushes. Buffered output is written
        // here only when the handler does not accept the connection itself (its pending buffers go
        // straight to the connection). Any exception is logged and disconnects the session.
        try {
            XmlWriter out = this.stream;
            if (out == null) {
                disconnect();
                return;
            }
            ConnectionInfo options = out.getOptions();
            if (options == null) {
                disconnect();
                return;
            }
            if (!out.isEnabled()) {
                ht.handle(stream);
                stream.writeWithHandler(0L, null, ht.isLast(), null);
            } else if (!ht.accepts(connection)) {
                ht.handle(stream);
                stream.writeWithHandler(0L, null, ht.isLast(), ht);
            }
        } catch (Exception ex) {
            Log.logFailure("HTEvent can't be send to " + describeUser(), ex);
            disconnect();
        }
    }

    /**
     * Packet handler runner procedure.
     * 
     * @param ht handler to run.
     * @param paramHt additional handler passed to the sender.
     */
    @Override
    public void sendWith(final PacketHandler ht, final ItemHandler paramHt) {
        schedule(new HTParamEventSender(this, ht, paramHt));
    }

    @Override
    public HostEndpoint getCapabilities() {
        return connection.getEndpoint();
    }

    @Override
    public void setListener(final StreamErrorHandler error) {
        Log.logSevere("Stream error: " + error.connection);
        streamError = error;
    }

    public abstract EventListenerRegistry createSettings();

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Applies the timestamps of a login action.
     * 
     * @param action
     */
    public void applyLogin(final Delivery action) {
        // With assertions off, missing timestamps become a fresh empty map, so timestamps is never
        // null afterward. The action's map is kept by reference, not copied.
        assert action.timestamps != null : "incorrect login action from \""
                + action.fromAddress + "\": no timestamps";

        timestamps = action.timestamps == null ? new HashMap() : action.timestamps;
    }

    /**
     * Hook for a user record that reaches the session; does nothing by default.
     * 
     * @param mb
     */
    public void handleUser(final User mb) {
    }

    @Override
    public void stop() {
        // Removes the session from the manager and marks it disconnected, so isConnected returns
        // false. Freeing and nulling stream makes later addHandler calls disconnect instead of
        // writing. The parser is freed but the reference is kept.
        super.stop();
        getSessionManager().remove(this);
        if (!disconnected) {
        }
        disconnected = true;

        if (stream != null) {
            stream.free();
            stream = null;
        }
        if (parser != null) {
            parser.free();
        }
    }

    @Override
    public void setLabel(String message) {
        Log.logSevere("protocol error " + message);
    }

    public boolean canWrite() {
        return stream.isReady();
    }

    public final void setCompressionEnabled(final boolean compressionEnabled) {
        this.compressionEnabled = compressionEnabled;
    }
    
    public boolean isCompressionEnabled() {
        return compressionEnabled;
    }

    /**
     * Configures stream parameters.
     */
    public void configureStream() {
        // The session's channel is the TLS/compression layer; this turns compression on.
        ((SslConnection) connection).configure(true, getBufferSize());
    }

    protected int getBufferSize() {
        // 1024*1024 = 1,048,576 bytes. Subclasses may override.
        return 1024*1024;
    }

    protected void onConnected() {
    }

    public void onShutdown() {
    }

    @Override
    public boolean isSystem() {
        return false;
    }

    @Override
    public ConnectionInfo getConnectionInfo() {
        // The session context itself serves as the escape options.
        return getSessionContext();
    }

}
