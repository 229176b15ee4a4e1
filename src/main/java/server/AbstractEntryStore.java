package server;

import java.util.Collection;

/**
 * A service of a channel that keeps one entry (a ChannelEvent) per key. The entries are the
 * node's children, held in a KeyedSet so they can be found by key; subclasses create them in
 * createEntry and add their state to a client's sync in onVisit.
 */
public abstract class AbstractEntryStore extends SceneNode {
	private final AbstractChannel channel;

	protected AbstractEntryStore(Session session, AbstractChannel channel) {
		super(session);
		this.channel = channel;
		setChildren(createChildren());
	}

	@Override
	protected Collection createChildren() {
		return new KeyedSet();
	}

	public Session getSession() {
		return owner;
	}

	public AbstractChannel getChannel() {
		return channel;
	}

	public AbstractChannel getContext() {
		return channel;
	}

	@Override
	public Object getRoot() {
		return channel.getRoot();
	}

	/**
	 * Builds the entry for a key the store does not hold yet.
	 */
	protected abstract ChannelEvent createEntry(Object key);

	/**
	 * The entry for the key, or null.
	 */
	public ChannelEvent findEntry(Object key) {
		KeyedSet entries = (KeyedSet) getChildren();
		return entries == null ? null : entries.get(key);
	}

	/**
	 * The entry for the key; the first request creates and adds it.
	 */
	public ChannelEvent getOrCreateEntry(Object key) {
		ChannelEvent entry = findEntry(key);
		if (entry == null) {
			entry = createEntry(key);
			addChild(entry);
		}
		return entry;
	}

	/**
	 * Sets the current event of the key's entry, creating the entry if needed.
	 */
	public void addEntry(Object key, AbstractEvent value) {
		getOrCreateEntry(key).setCurrent(value);
	}

	/**
	 * Stores the event as the current one of its key's entry, creating the entry if needed; true
	 * when the entry's event changed.
	 */
	public boolean store(Object key, AbstractEvent value) {
		ChannelEvent entry = getOrCreateEntry(key);
		AbstractEvent old = entry.getCurrent();
		entry.setCurrent(value);
		return entry.getCurrent() != old;
	}

	/**
	 * Drops the key's entry: it is marked dead, so the next sync reports it gone, and leaves the
	 * store. False when the store held none.
	 */
	public boolean disableEntry(Object key) {
		ChannelEvent entry = findEntry(key);
		if (entry == null) {
			return false;
		}
		entry.clear();
		return removeChild(entry);
	}
}
