/*
 * Parses "queuememberstatus" events into a MemberStatusChangedEvent, which the parent's populate
 * fills. populate(DeviceEvent), applyFields and populateEventFields each cast the record to
 * MemberStatusChangedEvent and route to the same typed populate. All entry points therefore fill
 * it the same way, and each throws ClassCastException for any other record type.
 */
package server;

import java.util.Map;

public class QueueMemberStatusEvent extends QueueMemberHandler {
	public static final String EVENT_NAME = "queuememberstatus";

	@Override
	public String getEventName() {
		return EVENT_NAME;
	}

	@Override
	public MemberStatusChangedEvent createEvent(Object source) {
		return new MemberStatusChangedEvent(source);
	}

	public void populate(MemberStatusChangedEvent record,
			Map params, EventCounter event) {

		super.populate(record, params, event);
	}

	@Override
	public void populate(DeviceEvent record, Map params,
			EventCounter event) {
		populate((MemberStatusChangedEvent) record, params, event);
	}

	@Override
	public void applyFields(AttributeHolder record, Map params,
			EventCounter event) {
		populate((MemberStatusChangedEvent) record, params, event);
	}

	@Override
	public void populateEventFields(SessionEvent event, Map attributes,
			EventCounter q) {
		populate((MemberStatusChangedEvent) event, attributes, q);
	}

}
