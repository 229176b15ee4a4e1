package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the sessions of one kind of connection (one key store). Subclasses build the session for
 * a new connection in newSession; the session removes itself again when it stops.
 */
public abstract class AbstractSessionManager implements SessionManager {

	private final Set sessions = new LinkedHashSet();
	private final List listeners = new ArrayList();

	/**
	 * Builds the session for a connection. key is the object handed to create for outbound
	 * connections, null for inbound ones.
	 */
	protected abstract XmlStreamSession newSession(JobCallback callback, Object key);

	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * Start and stop of the endpoint the sessions come in on; the sessions themselves are started
	 * and stopped one by one, so the list has nothing to do here.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void addListener(ConnectionRegistry listener) {
		synchronized (listeners) {
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * An inbound connection: the session is built for it and registered.
	 */
	@Override
	public ByteStreamDecoder resolve(JobCallback call) {
		XmlStreamSession session = newSession(call, null);
		add(session);
		return session;
	}

	/**
	 * An outbound connection to the endpoint; the session gets the channel opened for it.
	 */
	@Override
	public ClientConnection create(HostEndpoint endpoint, NioSslServer server, Object attachment) {
		JobCallback channel = server.open(endpoint, (ByteStreamDecoder) null);
		XmlStreamSession session = newSession(channel, attachment);
		channel.setListener(session);
		add(session);
		return session;
	}

	@Override
	public Collection getAll() {
		synchronized (sessions) {
			return new ArrayList(sessions);
		}
	}

	@Override
	public void add(ClientConnection connection) {
		synchronized (sessions) {
			sessions.add(connection);
		}
	}

	@Override
	public void remove(ClientConnection connection) {
		synchronized (sessions) {
			sessions.remove(connection);
		}
	}

	/**
	 * The session whose id (getHost) is name, or null.
	 */
	@Override
	public ClientConnection find(String name) {
		for (Iterator it = getAll().iterator(); it.hasNext();) {
			ClientConnection c = (ClientConnection) it.next();
			if (name != null && name.equals(c.getHost())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Adds every session the matcher accepts to result.
	 */
	@Override
	public void broadcast(Collection result, ConnectionMatcher matcher) {
		for (Iterator it = getAll().iterator(); it.hasNext();) {
			ClientConnection c = (ClientConnection) it.next();
			if (matcher.matches(c)) {
				result.add(c);
			}
		}
	}

	/**
	 * Runs the handler on every session the matcher accepts.
	 */
	@Override
	public void dispatch(ConnectionMatcher matcher, Handler handler) {
		for (Iterator it = getAll().iterator(); it.hasNext();) {
			ClientConnection c = (ClientConnection) it.next();
			if (matcher.matches(c)) {
				handler.handle(c);
			}
		}
	}
}
