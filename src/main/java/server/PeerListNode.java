/*
 * Keeps one child channel per device that reports presence, and builds a combined presence map
 * from those children. The constructor registers three forwarding handlers on the channel.
 * dispatchEvent creates a device's child on its first status. updateUsers rewrites a known
 * device's status with new users, and removeDevice disables the device's entry. onVisit gathers
 * the status and users of every live child into one map for the tracker.
 */
package server;

public class PeerListNode extends AbstractEntryStore {
	protected PeerListNode(final Session session, final AbstractChannel channel) {
		super(session, channel);
		channel.dispatch(ServerRegistry.EVENT_TYPE, new EventForwardHandler(this));
		channel.dispatch(ServerRegistry.SESSION_TYPE, new SessionForwardHandler(this));
		channel.dispatch(ServerRegistry.STANZA_TYPE, new StanzaForwardHandler(this));
	}
	
	protected boolean dispatchEvent(final PresenceStatus event) {
		ForwardingChannel child = (ForwardingChannel) findEntry(event.deviceId);
		// A device's first status creates and registers its child, so later events reuse it.
		if (child == null) {
			child = new ForwardingChannel(this, event.deviceId);
			addChild(child);
		}
		child.dispatch(event);
		return true;
	}

	/**
	 * A device died: its entry leaves the peer list.
	 */
	protected boolean removeDevice(final ChannelCopy event) {
		disableEntry(event.device);
		return true;
	}

	/**
	 * A live device reports its users: a device already listed keeps its status with the new
	 * users.
	 */
	protected boolean updateUsers(final ChannelStateData event) {
		final ForwardingChannel child = (ForwardingChannel) findEntry(event.device);
		// Returns false for an unknown device or one with no status yet, so a users report alone
		// never creates an entry.
		if (child == null || child.handler.getValue() == null) {
			return false;
		}
		final PresenceStatus old = child.handler.getValue();
		// A fresh status object is built from key, deviceId and status, so the old value is not
		// changed in place.
		final PresenceStatus status = new PresenceStatus();
		status.key = old.key;
		status.deviceId = old.deviceId;
		status.status = old.status;
		status.users = event.users;
		child.dispatch(status);
		return true;
	}

	protected ForwardingChannel createChild(final DeviceId event) {
		return new ForwardingChannel(this, event);
	}

	@Override
	protected void onVisit(final ChangeTracker tracker, final Visitor visitor) {
		final PresenceMap map = new PresenceMap(getChannel().getRoot());
		map.fromAddress = getChannel().getDescriptor();
		final KeyedSet<DeviceId, ForwardingChannel> children = (KeyedSet<DeviceId, ForwardingChannel>) this.getChildren();
		for (final ForwardingChannel child: children) {
			// Dead children and children without a status are left out of the map.
			if (!child.isDead()) {
				final PresenceStatus status = child.handler.getValue();
				if (status != null) {
					map.addPresence(status.status, status.users);
				}
			}
		}
		tracker.add(map);
	}

	@Override
	protected ChannelEvent createEntry(final Object key) {
		// Keys must be DeviceId; any other key throws ClassCastException.
		return createChild((DeviceId) key);
	}
}
