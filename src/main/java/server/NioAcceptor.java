/*
 * Listening socket on a non-blocking NIO selector. bind2 opens a server channel on the endpoint's
 * port, registers it for accept events with this acceptor attached, and starts the resolver.
 * acceptConnection then takes one incoming socket, registers it on the same selector and wraps it
 * in a SocketSession initialized with that resolver. The constructor increments counter, and close
 * decrements it once however often it is called.
 */
package server;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;

import lombok.SneakyThrows;

public class NioAcceptor extends NioConnection implements CallSource {

	private final Resolver handler;
	private ServerSocketChannel serverChannel;
	private boolean closed;

	public NioAcceptor(NioServer server, HostEndpoint endpoint, Resolver sh) {
		super(server, endpoint);
		handler = sh;
		counter.increment();
	}

	@Override
	public Resolver getReader() {
		return handler;
	}

	/**
	 * SneakyThrows lets the checked Exception thrown from the catch block leave this method
	 * without a throws clause.
	 */
	@SneakyThrows
	void bind2(Selector selector) {
		try {
			serverChannel = ServerSocketChannel.open();
			serverChannel.configureBlocking(false);
			// An address built from a port alone listens on the wildcard address.
			InetSocketAddress localAddr = new InetSocketAddress(endpoint.port);
			serverChannel.socket().bind(localAddr);

			// Registration needs the non-blocking mode set just before, which a selector requires;
			// this acceptor becomes the key's attachment.
			selectionKey = serverChannel.register(selector, SelectionKey.OP_ACCEPT, this);

			getReader().onStart();
		} catch (Throwable t) {
			close();
			throw new Exception("Couldn't bind to " + endpoint.port + " port", t);
		}

	}

	@Override
	void close() {
		// The flag makes close idempotent, so repeated calls decrement counter only once.
		if (closed) {
			return;
		}
		closed = true;
		counter.decrement();
		FileUtils.closeQuietly(serverChannel);
		serverChannel = null;
		super.close();
	}

	void acceptConnection() {
		long total1 = System.nanoTime();
		SocketChannel channel = null;
		try {
			assert selectionKey != null;
			assert serverChannel == selectionKey.channel();

			channel = serverChannel.accept();
			channel.configureBlocking(false);
			// Keep-alive is turned on only when the endpoint's protocol needs client
			// authentication.
			channel.socket().setKeepAlive(endpoint.protocol.isNeedClientAuth());
			// While the resolver reports active, each new socket is closed at once and no session
			// is created; the finally block still runs.
			if (handler.isActive()) {
				channel.close();
				return;
			}

			Selector selector = selectionKey.selector();
			// The socket is registered for read, write and connect interest on the acceptor's own
			// selector before the session wraps its key.
			channel.register(selector, SelectionKey.OP_READ | SelectionKey.OP_WRITE | SelectionKey.OP_CONNECT);

			SelectionKey key = channel.keyFor(selector);
			SocketSession connection = new SocketSession(server, endpoint, key);
			long total = System.nanoTime() - total1;
			// Steps over one second are logged at finest level as seconds and milliseconds:
			// 2,345,000,000 ns gives 2 and 2345 % 1000 = 345, shown as 2.345s.
			if (total > 1000000000L) {
				Log.logFinest("NIO Accept connection " + total / 1000000000L + '.' + total / 1000000L % 1000 + "s " + describe());
			}

			long t1 = System.nanoTime();
			connection.initialize(handler);
			total = System.nanoTime() - t1;
			if (total > 1000000000L) {
				Log.logFinest("NIO Accept connection doAccept" + total / 1000000000L + '.' + total / 1000000L % 1000 + "s " + describe());
			}
		} catch (IOException ioProblem) {
			FileUtils.closeQuietly(channel);
			Log.logException(ioProblem);
		} finally {
			long totalTime = System.nanoTime() - total1;
			if (totalTime > 1000000000L) {
				Log.logFinest("NIO Accept connection total " + totalTime / 1000000000L + '.' + totalTime / 1000000L % 1000 + "s "
						+ describe());
			}
		}
	}

	@Override
	protected boolean checkReady() {
		return false;
	}
}
