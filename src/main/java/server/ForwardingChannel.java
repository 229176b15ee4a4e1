package server;

/**
 * The entry of one device in the peer list. Its presence is kept in a StatefulValue child
 * (handler), which sends each change to the clients; the full state goes out as the peer list's
 * PresenceMap, so the entry itself carries no current event.
 */
public class ForwardingChannel extends ChannelEvent {

	public final StatefulValue handler;

	public ForwardingChannel(final PeerListNode owner, final DeviceId device) {
		super(owner, device);
		handler = new StatefulValue(owner.getSession(), device);
		addChild(handler);
	}

	/**
	 * Takes the device's latest presence status.
	 */
	public void dispatch(final PresenceStatus status) {
		handler.setValue(status);
	}

	@Override
	protected AbstractEvent computeCurrent() {
		return null;
	}
}
