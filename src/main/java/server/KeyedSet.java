package server;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The children of an entry store: a collection of entries that can also be found by their key
 * (the payload each entry was created for). Iterates in insertion order.
 */
public class KeyedSet<K, V extends ChannelEvent> extends AbstractCollection<V> {

	private final Map<K, V> entries = new LinkedHashMap<K, V>();

	/**
	 * Adds the entry under its payload; an entry already there under that key is replaced.
	 */
	@Override
	public boolean add(V entry) {
		return entries.put((K) entry.getPayload(), entry) != entry;
	}

	public V get(Object key) {
		return entries.get(key);
	}

	public boolean containsKey(Object key) {
		return entries.containsKey(key);
	}

	/**
	 * Removes the entry only if it is the one stored under its key.
	 */
	@Override
	public boolean remove(Object entry) {
		if (!(entry instanceof ChannelEvent)) {
			return false;
		}
		Object key = ((ChannelEvent) entry).getPayload();
		if (entries.get(key) != entry) {
			return false;
		}
		entries.remove(key);
		return true;
	}

	public V removeKey(Object key) {
		return entries.remove(key);
	}

	@Override
	public Iterator<V> iterator() {
		return entries.values().iterator();
	}

	@Override
	public int size() {
		return entries.size();
	}
}
