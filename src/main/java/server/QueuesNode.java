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
		channel.register(ServerRegistry.SESSION, new QueueSessionHandler(this));
		channel.register(ServerRegistry.REQUEST, new QueueRequestHandler(this));
		channel.register(ServerRegistry.PRESENCE, new PresenceRouteHandler(this));
		channel.register(ServerRegistry.ROUTE_STORE, new RouteStoreHandler(this));
		channel.register(ServerRegistry.ROUTE_LOOKUP, new RouteLookupHandler(this));
		channel.register(ServerRegistry.ROUTE_DELIVERY, new RouteDeliveryHandler(this));
		channel.register(ServerRegistry.TYPE_EventBase3Holder, new QueueListHandler(this));
	}

	/**
	 * The queue's entry (created on first use) is marked changed, so the next sync sends its state.
	 */
	boolean route(final ExtensionAddress qid) {
		final ChannelEvent entry = getOrCreateEntry(qid);
		entry.register();
		return true;
	}

	/**
	 * The queue's container, created and added on first use.
	 */
	QueueStatsContainer containerFor(final ExtensionAddress qid) {
		QueueStatsContainer container = (QueueStatsContainer) findEntry(qid);
		if (container == null) {
			container = createNode(qid);
			addChild(container);
		}
		return container;
	}

	/**
	 * A queue's statistics become the state of its stats node.
	 */
	boolean storeStats(final QueueStats stats) {
		containerFor(stats.qid).stats.setState(stats);
		return true;
	}

	/**
	 * A call waiting in a queue goes into the queue's snapshot, keyed by the call.
	 */
	boolean deliverEntry(final QueueEntry entry) {
		final ResumableSessionNode call = new ResumableSessionNode();
		call.qid = entry.qid;
		call.fcdNode = entry.callId;
		return containerFor(entry.qid).queue.handle(entry.callId, call);
	}

	/**
	 * A member of a queue as the PBX reports it: stored in the queue's member list under the
	 * member's jid (its name on the queue's server), with location, state and pause as attributes.
	 */
	boolean storeMember(final QueueMemberState member) {
		final MemberRecord record = new MemberRecord();
		record.key = new Jid(member.qid.server, member.name);
		if (member.location == null) {
			// a member that left the queue (PbxQueue.removeMember) leaves its member list
			final QueueStatsContainer queue = (QueueStatsContainer) findEntry(member.qid);
			return queue != null && queue.members.disableEntry(record.key);
		}
		record.queue = member.qid;
		record.attributes.put("location", member.location);
		record.attributes.put("state", String.valueOf(member.state));
		record.attributes.put("paused", String.valueOf(member.paused));
		final ChatSession user = ModelService.instance.lookup(record.key);
		if (user != null) {
			// the member shows its user's presence as it stands; routePresence follows its changes
			record.attributes.put("presence", user.getPresence().name());
		}
		return containerFor(member.qid).members.store(record.key, record);
	}

	/**
	 * A user's presence: each queue that lists the user as a member shows it with the member.
	 */
	boolean routePresence(final PresencePacket presence) {
		final Jid user = presence.fromAddress == null ? null : presence.fromAddress.toNormalized();
		boolean found = false;
		if (getChildren() == null) {
			// no queue yet
			return false;
		}
		for (final QueueStatsContainer queue : (KeyedSet<?, QueueStatsContainer>) getChildren()) {
			final ChannelEvent entry = queue.members.findEntry(user);
			if (entry == null || entry.getCurrent() == null) {
				continue;
			}
			final MemberRecord old = (MemberRecord) entry.getCurrent();
			final MemberRecord record = new MemberRecord();
			record.key = old.key;
			record.queue = old.queue;
			record.attributes.putAll(old.attributes);
			record.attributes.put("presence", presence.show == null ? null : presence.show.name());
			queue.members.store(user, record);
			found = true;
		}
		return found;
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
		if (getChildren() != null)
		for (final QueueStatsContainer queueStatsContainer : (KeyedSet<?, QueueStatsContainer>) getChildren())
			if (!queueStatsContainer.isDead() && visitor.acceptExtensionAddress((ExtensionAddress) queueStatsContainer.getKey()))
				update.add(queueStatsContainer.getKey());
		final ConferenceRoomList roomList = new ConferenceRoomList();
		roomList.fromAddress = getChannel().getDescriptor();
		roomList.conferenceRooms = update;
		roomList.roomListStamp = owner;
		tracker.add(roomList);
	}

	boolean hasOwner(final ChangeTracker tracker) {
		return tracker.isQueuesChanged(owner);
	}

	public void writeQueues(final XmlElement parent) {
		final XmlElement queues = new XmlElement(parent, "queues");
		if (getChildren() != null)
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
