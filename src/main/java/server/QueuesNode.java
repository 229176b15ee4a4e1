package server;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds queue entries keyed by ExtensionAddress. Every handler it needs is registered on the
 * channel when the node is built.
 */
public class QueuesNode extends AbstractEntryStore {
	VersionStamp owner = new VersionStamp();

	protected QueuesNode(Session session, AbstractChannel channel) {
		super(session, channel);
		channel.register(ServerRegistry.EVENT, new EventHandler(this));
		channel.register(ServerRegistry.RELEASE, new ReleaseHandler(this));
		channel.register(ServerRegistry.SESSION, new SessionHandler2(this));
		channel.register(ServerRegistry.REQUEST, new RequestHandler2(this));
		channel.register(ServerRegistry.PRESENCE, new PresenceRouteHandler(this));
		channel.register(ServerRegistry.ROUTE_STORE, new RouteStoreHandler(this));
		channel.register(ServerRegistry.ROUTE_LOOKUP, new RouteLookupHandler(this));
		channel.register(ServerRegistry.ROUTE_DELIVERY, new RouteDeliveryHandler(this));
	}

	/**
	 * The queue's entry (created on first use) is marked changed, so the next sync sends its state.
	 */
	boolean route(final ExtensionAddress qid) {
		final ChannelEvent entry = getOrCreateEntry(qid);
		entry.register();
		return true;
	}

	protected QueueStatsContainer createNode(final ExtensionAddress key) {
		return new QueueStatsContainer(this, key);
	}

	@Override
	protected void onVisit(final ChangeTracker tracker, final Visitor visitor) {
		// The room list is added only when the tracker reports the owner stamp as changed.
		if (!hasOwner(tracker))
			return;
		final List update = new LinkedList();
		// Dead children and keys the visitor rejects are left out. An empty list is still added to
		// the tracker.
		for (final QueueStatsContainer queueStatsContainer : (KeyedSet<?, QueueStatsContainer>) getChildren())
			if (!queueStatsContainer.isDead() && visitor.acceptExtensionAddress((ExtensionAddress) queueStatsContainer.getKey()))
				update.add(queueStatsContainer.getKey());
		final ConferenceRoomList roomList = new ConferenceRoomList();
		roomList.stamp = getSession().getVersion();
		roomList.conferenceRooms = update;
		roomList.timestamp4 = owner;
		tracker.add(roomList);
	}

	boolean hasOwner(final ChangeTracker tracker) {
		return tracker.isCommonChanged(owner);
	}

	public void writeQueues(final XmlElement parent) {
		final XmlElement queues = new XmlElement(parent, "queues");
		for (final QueueStatsContainer queue : (KeyedSet<?, QueueStatsContainer>) getChildren()) {
			final QueueInfo current = (QueueInfo) queue.getCurrent();
			// A queue with no current info is skipped, so neither its info nor its state is
			// written.
			if (current != null) {
				current.writeTo(queues);
				queue.writeState(queues);
			}
		}
	}

	public void readQueues(final XmlElement src) {
		assert "queues".equals(src.name);
		for (final XmlElement element : (Collection<XmlElement>) src.getChildElements()) {
			final QueueInfo info = new QueueInfo();
			info.readFrom(element);
			// Elements that yield no key are skipped. store must run before findEntry, so that the
			// entry whose state is read back exists.
			if (info.qid != null) {
				store(info.qid, info);
				final QueueStatsContainer queue = (QueueStatsContainer) findEntry(info.qid);
				queue.readState(element);
			}
		}
	}

	public void setOwner(final VersionStamp owner) {
		this.owner = owner;
	}

	/**
	 * Every key is cast to ExtensionAddress, so any other key type throws ClassCastException.
	 */
	@Override
	protected ChannelEvent createEntry(final Object key) {
		return createNode((ExtensionAddress) key);
	}
}
