package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectableChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;

/**
 * A plain (not encrypted) socket connection served by the NioServer selector: what the session
 * sees as its channel (JobCallback). The selector thread calls onRead when bytes arrive, which
 * hands them to the listener (ByteStreamDecoder.decode), and flushWrites when the socket takes
 * more output, which writes the queued buffers. Closing tells the listener (close).
 */
public abstract class NioSocketConnection extends NioConnection implements JobCallback {
    protected final HostEndpoint info;
    /** The endpoint the connection belongs to (for an accepted one: the listener it came in on). */
    protected final HostEndpoint port;
    protected SocketChannel channel;
    /** The key of an outbound connection (NioOutboundConnection.register); accepted ones use selectionKey. */
    protected SelectionKey key;
    protected ByteStreamDecoder handler;
    /** Buffers waiting for the socket, in order. */
    private final LinkedList pending = new LinkedList();
    private ConnectionErrorType closeReason;
    private boolean listenerClosed;

    protected NioSocketConnection(NioServer server, HostEndpoint info, ByteStreamDecoder reader) {
        super(server, info);
        this.info = info;
        this.port = info;
        this.handler = reader;
        counter.increment();
    }

    private SelectionKey currentKey() {
        return key != null ? key : selectionKey;
    }

    public HostEndpoint getInfo() {
        return info;
    }

    /**
     * The peer asked for something this connection does not serve: it is closed.
     */
    public void handleUnsupported() {
        Log.logSevere("Unsupported request on " + describe());
        disconnect();
    }

    /**
     * True for a connection the server accepted, false for one it opened.
     */
    public boolean isAccepting() {
        return true;
    }

    public boolean isPersistent() {
        return false;
    }

    public HostEndpoint getRemoteEndpoint() {
        return info;
    }

    public void assertUnreachable() {
    }

    protected SelectableChannel getChannel() {
        return channel;
    }

    /**
     * Why the connection closed, when it is known.
     */
    protected void reportClose(ConnectionErrorType reason) {
        this.closeReason = reason;
    }

    public ConnectionErrorType getCloseReason() {
        return closeReason;
    }

    @Override
    protected boolean checkReady() {
        return channel != null && channel.isConnected();
    }

    @Override
    public ByteStreamDecoder getReader() {
        return handler;
    }

    /**
     * Called on the selector thread when the socket has bytes: they go to the listener. The end of
     * the stream closes the connection.
     */
    public void onRead() throws IOException {
        ByteBuffer buffer = server.getReadBuffer();
        buffer.clear();
        int count = channel.read(buffer);
        if (count < 0) {
            reportClose(ConnectionErrorType.RemoteHostCloseConnection);
            close();
            return;
        }
        buffer.flip();
        if (count > 0 && handler != null) {
            handler.decode(buffer);
        }
    }

    /**
     * Called on the selector thread when the socket takes output: the queued buffers are written
     * in order until the socket is full; once all are out the connection stops asking to write.
     * A buffer marked last (pinned) ends the connection once it is out.
     */
    public void flushWrites() throws IOException {
        synchronized (pending) {
            while (!pending.isEmpty()) {
                PacketBuffer next = (PacketBuffer) pending.getFirst();
                channel.write(next.buffer);
                if (next.buffer.hasRemaining()) {
                    return;
                }
                pending.removeFirst();
                next.notifyReleased();
                if (next.pinned) {
                    close();
                    return;
                }
            }
        }
        SelectionKey k = currentKey();
        if (k != null && k.isValid()) {
            k.interestOps(k.interestOps() & ~SelectionKey.OP_WRITE);
        }
    }

    // JobCallback

    /**
     * Queues the buffer without asking the selector to write yet (see flush).
     */
    public void setBuffer(PacketBuffer value) {
        synchronized (pending) {
            pending.add(value);
        }
        value.notifyAcquired();
    }

    /**
     * Queues the buffer and asks the selector to write.
     */
    public void write(PacketBuffer value) {
        setBuffer(value);
        flush();
    }

    /**
     * Asks the selector thread to write what is queued.
     */
    public void flush() {
        server.enqueue(new Runnable() {
            public void run() {
                setFlags(true, SelectionKey.OP_READ);
            }
        });
        server.wakeup();
    }

    public ByteStreamDecoder getListener() {
        return handler;
    }

    public void setListener(ByteStreamDecoder value) {
        this.handler = value;
    }

    public HostEndpoint getEndpoint() {
        return info;
    }

    /**
     * Runs the task on the selector thread.
     */
    public void schedule(Runnable value) {
        server.enqueue(value);
        server.wakeup();
    }

    public boolean isOpen() {
        return !isClosed() && channel != null && channel.isOpen();
    }

    /**
     * Asks the selector for reads again (e.g. after the listener paused them).
     */
    public void select() {
        schedule(new Runnable() {
            public void run() {
                setFlags(false, SelectionKey.OP_READ);
            }
        });
    }

    /**
     * Writes the element as UTF-8 XML.
     */
    public void send(XmlElement value) {
        write(new PacketBuffer(ByteBuffer.wrap(value.toString().getBytes(StandardCharsets.UTF_8))));
    }

    public int read(ByteBuffer value) throws IOException {
        return channel.read(value);
    }

    public int write(ByteBuffer value) throws IOException {
        return channel.write(value);
    }

    /**
     * Sets the selector interest: the given flags, plus writing when asked to or while output
     * is queued, plus the pending connect of an outbound connection (onConnect ends it). An
     * accepted connection, registered with OP_CONNECT too (NioAcceptor), drops it: a connected
     * socket's connect interest makes select() return at once, again and again.
     */
    public void setFlags(boolean queueForWrite, int selectorFlags) {
        SelectionKey k = currentKey();
        if (k == null || !k.isValid()) {
            return;
        }
        boolean waiting;
        synchronized (pending) {
            waiting = !pending.isEmpty();
        }
        boolean connecting = ((SocketChannel) k.channel()).isConnectionPending();
        k.interestOps(selectorFlags | (connecting ? SelectionKey.OP_CONNECT : 0) | (queueForWrite || waiting ? SelectionKey.OP_WRITE : 0));
    }

    public InetSocketAddress getRemoteAddress() {
        return channel == null ? null : (InetSocketAddress) channel.socket().getRemoteSocketAddress();
    }

    /**
     * Cancels the key, closes the socket and tells the listener once.
     */
    @Override
    void close() {
        if (key != null) {
            key.cancel();
        }
        super.close();
        if (channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                Log.logException(e);
            }
        }
        synchronized (pending) {
            while (!pending.isEmpty()) {
                ((PacketBuffer) pending.removeFirst()).notifyReleased();
            }
        }
        if (!listenerClosed && handler != null) {
            listenerClosed = true;
            counter.decrement();
            handler.close();
        }
    }
}
