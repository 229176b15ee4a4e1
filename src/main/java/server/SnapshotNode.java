/*
 * Keeps one pending-event child per versioned key, all sharing the same settings. On a visit it
 * bundles the current event of each live child into one snapshot for the tracker. handle stores a
 * request under its source key.
 */
package server;

import java.util.LinkedList;
import java.util.List;

public class SnapshotNode extends AbstractEntryStore {

	private final ExtensionAddress settings;

	protected SnapshotNode(final Session session, final AbstractChannel channel, final ExtensionAddress settings) {
		super(session, channel);
		this.settings = settings;
	}

	protected PendingEventFactory createChild(final VersionedId key) {
		return new PendingEventFactory(this, key, settings);
	}

	@Override
	protected void onVisit(final ChangeTracker tracker, final Visitor visitor) {
		final List events = new LinkedList();
		final KeyedSet<VersionedId, PendingEventFactory> children = (KeyedSet<VersionedId, PendingEventFactory>) this.getChildren();
		for (final PendingEventFactory factory: children) {
			// Dead children are skipped; a live child's current event is added as returned, even
			// if null.
			if (!factory.isDead()) {
				final AbstractEvent event = factory.getCurrent();
				events.add(event);
			}
		}
		// No snapshot is added when there are no children or every child is dead.
		if (events.isEmpty()) {
			return;
		}
		final SnapshotEvent snapshot = new SnapshotEvent();
		snapshot.fromAddress = getChannel().getDescriptor();
		// Each snapshot carries the same settings object the children were built with.
		snapshot.settings = settings;
		snapshot.entries = events;
		tracker.add(snapshot);
	}

	/**
	 * A call waiting in this queue: its entry, keyed by the call, takes the request as its event.
	 */
	public boolean handle(final VersionedId source, final ResumableSessionNode request) {
		return store(source, request);
	}

	@Override
	protected ChannelEvent createEntry(final Object key) {
		// Keys must be VersionedId; any other key throws ClassCastException.
		return createChild((VersionedId) key);
	}
}
