package server;

import java.nio.channels.SelectionKey;

/**
 * Something the NioServer selector serves under a key whose attachment it is: a listening socket
 * (NioAcceptor) or a socket connection. Closing cancels the key; disconnect asks the selector
 * thread to close.
 */
public abstract class NioConnection implements Connection {
	/**
	 * Open selector connections of every kind; each subclass counts itself up when made and down
	 * in close.
	 */
	protected static final StatCounter counter = new DataValueStat("connection.nio.alive");

	protected final NioServer server;
	protected final HostEndpoint endpoint;
	protected SelectionKey selectionKey;
	private volatile boolean closed;

	protected NioConnection(NioServer server, HostEndpoint endpoint) {
		this.server = server;
		this.endpoint = endpoint;
	}

	/**
	 * Whether the connection can take work now.
	 */
	protected abstract boolean checkReady();

	@Override
	public boolean isClosed() {
		return closed;
	}

	@Override
	public HostEndpoint getWriter() {
		return endpoint;
	}

	/**
	 * The close itself runs on the selector thread.
	 */
	@Override
	public void disconnect() {
		server.enqueue(new CloseTask(this));
	}

	void close() {
		closed = true;
		if (selectionKey != null) {
			selectionKey.cancel();
			selectionKey = null;
		}
	}

	public void describeTo(XmlElement tag) {
		tag.addAttribute("endpoint", String.valueOf(endpoint));
		tag.setBoolean("closed", closed);
	}

	public String describe() {
		return getClass().getSimpleName() + ' ' + endpoint + (closed ? " closed" : "");
	}

	@Override
	public String toString() {
		return describe();
	}
}
