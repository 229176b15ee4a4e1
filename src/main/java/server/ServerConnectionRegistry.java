package server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ServerConnectionRegistry {

	Map connections = new HashMap();

	public synchronized void register(Object identity, ServerConnection connect) {
		connections.put(identity, connect);
	}

	/**
	 * Returns a copy, so callers can iterate it without holding the lock.
	 */
	public synchronized Collection getConnections() {
		return new ArrayList(connections.values());
	}

	public synchronized void remove(Object identity) {
		connections.remove(identity);
	}

	public synchronized boolean isEmpty() {
		return connections.isEmpty();
	}

	public synchronized ServerConnection get(Object identity) {
		return (ServerConnection) connections.get(identity);
	}

	public synchronized int size() {
		return connections.size();
	}

	/**
	 * Builds a new list of the connections marked synchronized. Like the other methods here, it
	 * takes the registry lock.
	 */
	public synchronized Collection getSynchronizedConnections() {
		ArrayList connects = new ArrayList(connections.size());
		for (Iterator i = connections.values().iterator(); i.hasNext();) {
			ServerConnection connect = (ServerConnection) i.next();
			if (connect.isSynchronized()) {
				connects.add(connect);
			}
		}
		return connects;
	}
}
