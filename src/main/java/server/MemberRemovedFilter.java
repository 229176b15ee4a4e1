/*
 * Filter that passes removal events for conference members to the list node, keyed by member.
 */
package server;

class MemberRemovedFilter implements Filter {
	final ConferenceListNode handler;

	MemberRemovedFilter(ConferenceListNode handler) {
		this.handler = handler;
	}

	public boolean matchesRemoved(MemberRemovedEvent event) {
		return this.handler.disableEntry(((ConferenceMemberEvent)event).getMemberKey());
	}

	/**
	 * The event must be a MemberRemovedEvent. The filter's answer is whatever disableEntry
	 * returns.
	 */
	public boolean accept(AbstractEvent event) {
		return this.matchesRemoved((MemberRemovedEvent)event);
	}
}
