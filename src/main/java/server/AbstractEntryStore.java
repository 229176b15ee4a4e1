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
}
