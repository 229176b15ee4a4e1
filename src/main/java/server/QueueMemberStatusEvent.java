package server;

import java.util.Map;

public class QueueMemberStatusEvent extends QueueMemberHandler {
	public static final String EVENT_NAME = "queuememberstatus";

	@Override
	public String getEventName() {
		return EVENT_NAME;
	}

	@Override
	public WrappedObject2 createEvent(Object source) {
		return new WrappedObject2(source);
	}

	public void populate(WrappedObject2 record,
			Map params, EventCounter event) {

		super.populate(record, params, event);
	}

	@Override
	public void populate(DeviceEvent record, Map params,
			EventCounter event) {
		populate((WrappedObject2) record, params, event);
	}

	@Override
	public void applyFields(AttributeHolder record, Map params,
			EventCounter event) {
		populate((WrappedObject2) record, params, event);
	}

	@Override
	public void populateEventFields(SessionEvent event, Map attributes,
			EventCounter q) {
		populate((WrappedObject2) event, attributes, q);
	}

}
