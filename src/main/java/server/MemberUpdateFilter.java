/*
 * Filter that stores each member update event in the conference list node under that member's key.
 */
package server;

class MemberUpdateFilter implements Filter {
	final ConferenceListNode handler;

	MemberUpdateFilter(ConferenceListNode handler) {
		this.handler = handler;
	}

	public boolean matchesEvent(MemberUpdateEvent event) {
		return this.handler.store(((ConferenceMemberEvent)event).getMemberKey(), event);
	}

	/**
	 * The event must be a MemberUpdateEvent. Acceptance is the result of store.
	 */
	public boolean accept(AbstractEvent event) {
		return this.matchesEvent((MemberUpdateEvent)event);
	}
}
