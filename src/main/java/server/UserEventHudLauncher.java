/*
 * A message handler for the usereventhud_launcher event that creates ProxyEntity events and fills
 * their fields with the superclass logic. The two overloads for wider event types cast to
 * ProxyEntity and forward to it, so any other event type throws ClassCastException.
 */
package server;

import java.util.Map;

public class UserEventHudLauncher extends MessageParamsHandler {

	public static final String NAME = "usereventhud_launcher";

	public String getEventName() {
		return NAME;
	}

	public ProxyEntity createEvent(Object container) {
		return new ProxyEntity(container);
	}

	public void populateEventFields(ProxyEntity event, Map params, EventCounter ev) {
		super.populateEventFields(event, params, ev);
	}

	public void populateEventFields(AbstractTypedMessage event, Map params,
			EventCounter ev) {
		populateEventFields((ProxyEntity) event, params, ev);
	}

	public void populateEventFields(SessionEvent event, Map params,
			EventCounter ev) {
		populateEventFields((ProxyEntity) event, params, ev);
	}

}
