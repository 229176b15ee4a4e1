package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.zip.DataFormatException;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;

/**
 * The TLS layer over a plain selector connection (the delegate, a JobCallback). The session sees
 * it as its channel (JobCallback) and the plain connection sees it as its listener
 * (ByteStreamDecoder). Bytes read and packets written are queued and handled on the NioSslServer
 * thread (run, after select()): until TLS is started they pass through as they are; after
 * startTls, an SslHandler decrypts what is read for the session's listener and encrypts what the
 * session writes (zlib-compressed inside TLS once configure turns compression on).
 * <p>
 * Events of the plain connection reach the SSL thread as tasks: established (UpdateTask: the
 * listener is told, initConnection), closed (ConnectionClosedTask: the listener is told,
 * closeInternal), TLS start (ConnectTask: flushOutgoing, createSslEngine).
 */
public class SslConnection extends AbstractSelectable implements JobCallback, ByteStreamDecoder {

    /** Raw bytes read from the network, in order (pooled copies). */
    private final LinkedList incoming = new LinkedList();

    /** Packets of the session, in order. */
    private final LinkedList outgoing = new LinkedList();

    /** The session side; null while the one given as handler (getReader) is used. */
    private volatile ByteStreamDecoder listener;

    private SslHandler ssl;

    private SSLEngine engine;

    /** startTls was called: plain data is no longer passed through. */
    private boolean tlsRequested;

    private boolean compressed;

    private int bufferSize;

    private boolean closed;

    private final SslChannel tlsSide = new TlsSide();

    public SslConnection(NioSslServer server, JobCallback channel, ByteStreamDecoder listener) {
        super(server, channel, listener);
    }

    /**
     * The plain connection of a connection opened by this side, known once it is opened.
     */
    public void setChannel(JobCallback channel) {
        setDelegate(channel);
    }

    private JobCallback raw() {
        return (JobCallback) this.delegate;
    }

    /**
     * Whether the connection stays open beyond one exchange; connections opened on request
     * (NonPersistentSession) are not.
     */
    public boolean isPersistent() {
        return true;
    }

    /**
     * Whether this is the accepted side of a connection (ReadOnlyChannel).
     */
    public boolean isReadOnly() {
        return false;
    }

    // ---- queues ----

    private ByteBuffer pollIncoming() {
        synchronized (incoming) {
            return incoming.isEmpty() ? null : (ByteBuffer) incoming.removeFirst();
        }
    }

    private PacketBuffer pollOutgoing() {
        synchronized (outgoing) {
            return outgoing.isEmpty() ? null : (PacketBuffer) outgoing.removeFirst();
        }
    }

    private void deliver(ByteBuffer data) {
        ByteStreamDecoder l = getListener();
        if (l == null || !data.hasRemaining()) {
            return;
        }
        try {
            l.decode(data);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Writes the packets the session queued, as they are, to the plain connection (the last ones
     * before TLS starts, e.g. the proceed answer).
     */
    public void flushOutgoing() {
        JobCallback raw = raw();
        if (raw == null) {
            return;
        }
        PacketBuffer packet;
        boolean any = false;
        while ((packet = pollOutgoing()) != null) {
            raw.setBuffer(packet);
            any = true;
        }
        if (any) {
            raw.flush();
        }
    }

    /**
     * Starts TLS on this connection: what is read from now on is TLS data, and what the session
     * wrote before stays plain. The handshake starts on the SSL thread (ConnectTask).
     */
    public void startTls() {
        synchronized (incoming) {
            tlsRequested = true;
        }
        execute(new ConnectTask(this));
    }

    /**
     * Creates the engine for the endpoint's SSL configuration and starts the handshake; the
     * listener is told the handshake started (and, by onHandshakeComplete, that it finished).
     */
    public void createSslEngine() throws Exception {
        HostEndpoint endpoint = getEndpoint();
        SSLEngine engine = endpoint.protocol.createSSLEngine(endpoint.host, endpoint.port);
        SslHandler handler = new SslHandler(tlsSide, engine, endpoint.protocol);
        if (bufferSize > 0) {
            handler.setMaxBufferSize(bufferSize);
        }
        this.engine = engine;
        ssl = handler;
        ByteStreamDecoder l = getListener();
        if (l != null) {
            l.onStart();
        }
        select();
    }

    /**
     * The handshake is not finished: it goes on at once when it has something to send or bytes
     * are waiting, after the delegated tasks queued so far have run (SslTaskThread runs them in
     * order), or when the peer's next bytes arrive (decode).
     */
    private void continueHandshake() {
        SSLEngine e = engine;
        if (e == null) {
            return;
        }
        SSLEngineResult.HandshakeStatus status = e.getHandshakeStatus();
        if (status == SSLEngineResult.HandshakeStatus.NEED_TASK) {
            SslTaskThread.INSTANCE.addTask(new Runnable() {
                public void run() {
                    select();
                }
            });
            return;
        }
        boolean waiting;
        synchronized (incoming) {
            waiting = !incoming.isEmpty();
        }
        if (status != SSLEngineResult.HandshakeStatus.NEED_UNWRAP || waiting) {
            select();
        }
    }

    /**
     * Turns zlib compression inside TLS on or off, with the compressor's buffer size.
     */
    public void configure(boolean compressed, int bufferSize) {
        this.compressed = compressed;
        this.bufferSize = bufferSize;
        SslHandler handler = ssl;
        if (handler != null) {
            handler.setMaxBufferSize(bufferSize);
        }
    }

    /**
     * The plain connection is established: what the session wrote meanwhile goes out.
     */
    public void initConnection() {
        boolean plain;
        synchronized (incoming) {
            plain = !tlsRequested;
        }
        if (plain && ssl == null) {
            flushOutgoing();
        }
        select();
    }

    /**
     * The plain connection is closed: the TLS state and the queued data are dropped.
     */
    public void closeInternal() {
        closed = true;
        SslHandler handler = ssl;
        ssl = null;
        engine = null;
        if (handler != null) {
            handler.close();
        }
        ByteBuffer b;
        while ((b = pollIncoming()) != null) {
            TieredByteBufferPool.INSTANCE.release(b);
        }
        PacketBuffer p;
        while ((p = pollOutgoing()) != null) {
            TieredByteBufferPool.INSTANCE.releaseFrom(p);
        }
    }

    @Override
    public void run() throws IOException, DataFormatException {
        if (closed) {
            return;
        }
        SslHandler handler = ssl;
        if (handler != null) {
            // process takes one handshake step per call; a few steps go at once (several records
            // may have come in one read).
            for (int i = 0; i < 16; i++) {
                if (handler.process()) {
                    return;
                }
            }
            continueHandshake();
            return;
        }
        boolean plain;
        synchronized (incoming) {
            plain = !tlsRequested;
        }
        if (!plain) {
            // TLS is about to start: the bytes wait for the engine.
            return;
        }
        ByteBuffer data;
        while ((data = pollIncoming()) != null) {
            try {
                deliver(data);
            } finally {
                TieredByteBufferPool.INSTANCE.release(data);
            }
            synchronized (incoming) {
                if (tlsRequested) {
                    break;
                }
            }
        }
        flushOutgoing();
    }

    // ---- ByteStreamDecoder: the plain connection's events ----

    /**
     * Bytes read by the plain connection (its read buffer is reused: they are copied).
     */
    public void decode(ByteBuffer buffer) {
        if (closed || !buffer.hasRemaining()) {
            return;
        }
        ByteBuffer copy = TieredByteBufferPool.INSTANCE.allocate(buffer.remaining());
        copy.put(buffer);
        copy.flip();
        synchronized (incoming) {
            incoming.add(copy);
        }
        select();
    }

    /**
     * The plain connection is established (as the listener of the plain connection), or the
     * session asks for its packets to go out (as its channel): either way the connection is
     * processed on the SSL thread.
     */
    public void flush() {
        boolean first;
        synchronized (incoming) {
            first = !established && raw() != null && !closed;
            established = true;
        }
        if (first) {
            execute(new UpdateTask(this));
            return;
        }
        select();
    }

    /** The first flush (the plain connection's "established") was handled. */
    private boolean established;

    /**
     * The plain connection is closed.
     */
    public void close() {
        execute(new ConnectionClosedTask(this));
    }

    public boolean isActive() {
        ByteStreamDecoder l = getListener();
        return l != null && l.isActive();
    }

    public void onStart() {
        ByteStreamDecoder l = getListener();
        if (l != null) {
            l.onStart();
        }
    }

    public void onStop() {
        ByteStreamDecoder l = getListener();
        if (l != null) {
            l.onStop();
        }
    }

    // ---- JobCallback: the session's channel ----

    public void disconnect() {
        JobCallback raw = raw();
        if (raw != null) {
            raw.disconnect();
        } else {
            closeInternal();
        }
    }

    public void setBuffer(PacketBuffer value) {
        synchronized (outgoing) {
            outgoing.add(value);
        }
    }

    public void write(PacketBuffer value) {
        setBuffer(value);
        select();
    }

    public ByteStreamDecoder getListener() {
        return listener != null ? listener : (ByteStreamDecoder) getReader();
    }

    public void setListener(ByteStreamDecoder value) {
        this.listener = value;
    }

    public HostEndpoint getEndpoint() {
        JobCallback raw = raw();
        return raw == null ? null : raw.getEndpoint();
    }

    /**
     * Runs the task on the SSL thread.
     */
    public void schedule(Runnable value) {
        execute(value);
    }

    /**
     * Writes the element as UTF-8 XML.
     */
    public void send(XmlElement value) {
        write(new PacketBuffer(ByteBuffer.wrap(value.toString().getBytes(StandardCharsets.UTF_8))));
    }

    /**
     * Moves queued plain bytes into the buffer; returns the count (0 when none wait).
     */
    public int read(ByteBuffer value) throws IOException {
        int count = 0;
        synchronized (incoming) {
            while (!incoming.isEmpty() && value.hasRemaining()) {
                ByteBuffer first = (ByteBuffer) incoming.getFirst();
                int n = Math.min(first.remaining(), value.remaining());
                ByteBuffer slice = first.duplicate();
                slice.limit(slice.position() + n);
                value.put(slice);
                first.position(first.position() + n);
                count += n;
                if (!first.hasRemaining()) {
                    incoming.removeFirst();
                    TieredByteBufferPool.INSTANCE.release(first);
                }
            }
        }
        return count;
    }

    /**
     * Queues a copy of the bytes; all of them are taken.
     */
    public int write(ByteBuffer value) throws IOException {
        int count = value.remaining();
        ByteBuffer copy = TieredByteBufferPool.INSTANCE.allocate(count);
        copy.put(value);
        copy.flip();
        write(new PacketBuffer(copy));
        return count;
    }

    public void setFlags(boolean queueForWrite, int selectorFlags) {
        JobCallback raw = raw();
        if (raw != null) {
            raw.setFlags(queueForWrite, selectorFlags);
        }
    }

    public InetSocketAddress getRemoteAddress() {
        JobCallback raw = raw();
        return raw == null ? null : raw.getRemoteAddress();
    }

    public void describeTo(XmlElement tag) {
        JobCallback raw = raw();
        if (raw != null) {
            raw.describeTo(tag);
        }
        tag.setBoolean("ssl", ssl != null);
        tag.setBoolean("compressed", compressed);
    }

    @Override
    public String toString() {
        return "SslConnection[" + getEndpoint() + (ssl != null ? ", tls" : "") + "]";
    }

    /**
     * The side the SslHandler works on: network bytes in, decrypted data to the session's
     * listener, session packets out, encrypted packets to the plain connection.
     */
    private final class TlsSide implements SslChannel {

        public ByteBuffer read() {
            return pollIncoming();
        }

        public PacketBuffer nextPacket() {
            return pollOutgoing();
        }

        public void write(PacketBuffer packet) {
            JobCallback raw = raw();
            if (raw != null) {
                raw.write(packet);
            }
        }

        public void write(ByteBuffer frame) {
            deliver(frame);
        }

        /**
         * The peer's first records may have come in the read that ended the handshake and wait in
         * the handler; an empty read put first makes process unwrap them now (it unwraps only
         * when a read is taken, and the peer sends nothing more until it is answered).
         */
        public void onHandshakeComplete() {
            synchronized (incoming) {
                incoming.addFirst(TieredByteBufferPool.INSTANCE.allocate(0));
            }
            ByteStreamDecoder l = getListener();
            if (l != null) {
                l.onStop();
            }
        }

        public boolean isCompressed() {
            return compressed;
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
