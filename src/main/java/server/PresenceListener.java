/*
 * Filter that gives PresencePacket events to a RosterContainer's handlePush and returns its
 * result; any other event type makes the cast throw.
 */
package server;

class PresenceListener implements Filter {

	final RosterContainer target;
	
	PresenceListener(RosterContainer c) {target = c;}
	
	public boolean accept(PresencePacket pg) {
		return target.handlePush(pg);
	}

	public boolean accept(AbstractEvent e) {
		return accept((PresencePacket) e);
	}
}
