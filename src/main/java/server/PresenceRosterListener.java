package server;

class PresenceRosterListener implements Filter {

	final UserListModel target;

	PresenceRosterListener(UserListModel c) {target = c;}

	/**
	 * The event must be a PresenceRoster; the container applies it.
	 */
	public boolean accept(AbstractEvent e) {
		return target.applyPresence((PresenceRoster) e);
	}
}
