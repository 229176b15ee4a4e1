/*
 * Singleton registry of DataStore entries found by name. It also propagates changes: commit walks
 * the pending Value chain from Value.currentInstance, gathers every weak listener reference,
 * clears the chain, and applies each stored mask through setVolume. clear resets the root element
 * and all entries.
 */
package server;

import java.util.HashMap;
import java.util.Iterator;

public class ObjectRegistry extends AbstractSafeTask {
	public static final ObjectRegistry INSTANCE = new ObjectRegistry();

	private static final Variant TYPE = Constants.OBJECT_REGISTRY;
	/**
	 * Newest entries come first, because addEntry inserts at index 0.
	 */
	private DataStore[] entries = new DataStore[0];
	private long lastFlushTime;
	public boolean dirty;

	private ObjectRegistry() {
	}

	/**
	 * The map merges references from every link, so each entity keyed once in it is updated once
	 * however many links name it.
	 */
	void flushChain(Value chain) {
		HashMap map = new HashMap();
		Value nextObject = chain;

		// every link adds its references to the map and hands back the next link
		while(nextObject != null) {
			nextObject = nextObject.detachListeners(map);
		}

		// The chain is cleared before listeners run, so changes they make start a new chain.
		Value.currentInstance = null;
		Iterator iterator = map.values().iterator();

		while(iterator.hasNext()) {
			WeakEntityRef entityRef = (WeakEntityRef)iterator.next();

			// Each entity's failure is logged on its own and the loop goes on. Collected entities
			// already disposed are skipped.
			try {
				PropertyTreeListener entity = entityRef.get();
				if(entity != null && !entity.isDisposed()) {
					entity.setVolume(entityRef.mask);
				}
			} catch (Exception e) {
				Log.logException(e);
			}
		}

		if(this.shouldFlush()) {
			;
		}
	}

	// true at most once every ten seconds
	private boolean shouldFlush() {
		long now = System.currentTimeMillis();
		if(now - this.lastFlushTime > 10000L) {
			this.lastFlushTime = now;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Duplicate names are not rejected; findEntry returns the newest one.
	 */
	public void addEntry(DataStore entry) {
		this.entries = (DataStore[])ArrayUtils.insertElement(this.entries, 0, entry);
	}

	public void commit() {
		if(Value.currentInstance != null) {
			this.dirty = false;
			this.flushChain(Value.currentInstance);
		}

	}

	public Variant getValue() {
		return TYPE;
	}

	/**
	 * Linear scan; the first match is the most recently added entry.
	 */
	protected DataStore findEntry(String name) {
		for(DataStore entry : this.entries) {
			if(entry.name.equals(name)) {
				return entry;
			}
		}

		return null;
	}

	/**
	 * With forceCreate false an unknown name yields null. With true, a new entry is made from the
	 * value's string and registered.
	 */
	public DataStore getOrCreate(Variant value, boolean weak, long id, boolean forceCreate) {
		String name = value.asString();
		DataStore existing = this.findEntry(name);
		if(existing == null && forceCreate) {
			existing = new DataStore(name, value, weak, id);
			this.addEntry(existing);
		}

		return existing;
	}

	/**
	 * Returns the internal array itself; callers see later replacements only by calling again.
	 */
	public DataStore[] getEntries() {
		return this.entries;
	}

	public void onEvent(PropertyTreeListener channel) {
	}

	protected void onFlush() {
		this.commit();
	}

	protected void onShutdown() {
	}

	protected void onShowGUIStart() {
		StartupQueue.getInstance().enqueue(new SetupFinishedTask(this));
	}

	/**
	 * Clears the whole tree and all entries without running a commit.
	 */
	public void clear() {
		RootElement.INSTANCE.removeAllChildren();
		RootElement.INSTANCE.clearProperties();
		this.entries = new DataStore[0];
		this.dirty = false;
	}


}
