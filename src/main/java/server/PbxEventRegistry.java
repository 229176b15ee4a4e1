package server;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This holds all the logic related to events coming from the PBX.
 */
class PbxEventRegistry {
	/**
	 * Compared to populator names exactly, before they are lowercased, so only names already in
	 * lower case are skipped.
	 */
	private static final Set SKIPPED_EVENTS = Collections.unmodifiableSet(new HashSet(Arrays
			.asList(new String[] { "connect", "disconnect",
					"protocolidentifierreceived",
					"voicemailuserentrycomplete", "voicemailuserentry" })));

	private final AppLogger logger = LoggerFactory.getLogger(getClass());

	/**
	 * This uses a Map because some events have an id that is differentiated by
	 * more than one value.
	 * 
	 * <p>UserEvent is one example - it can be differentiated by the UserEvent
	 * value. So for userevents there will be a separate entry for each
	 * UserEvent.
	 */
	private final Map registry = new HashMap();

	PbxEventRegistry() {
		registerEvents();
	}

	public SessionEvent createEvent(Object source, Map attributes) {
		if (attributes.get("event") == null) {
			logger.info("PBX event error: "
							+ "No event event type in properties");

			return null;
		} else {
			// Keys are stored lowercased by put, so lookups are case-insensitive. A user event is
			// keyed by both names, for example "userevent" plus "foo" gives "usereventfoo".
			String event = ((String) attributes.get("event")).toLowerCase();

			if ("userevent".equals(event)) {
				if (attributes.get("userevent") == null) {
					logger.info("PBX event error: "
									+ "No user event type in properties");

					return null;
				}

				String userEvent = ((String) attributes.get("userevent"))
						.toLowerCase();

				event += userEvent;
			}

			EventDataPopulator populator = (EventDataPopulator) registry
					.get(event);

			// An unknown type, like a missing type, is logged and gives null rather than an
			// exception.
			if (populator == null) {
				logger.info("PBX event error: "
						+ "No event class registered for "
						+ "event type '" + event + "', attributes: "
						+ attributes);

				return null;
			} else {
				SessionEvent e = populator.createEvent(source);

				populator.populateEventData(e, attributes);

				return e;
			}
		}
	}

	private void registerEvents() {
		List populators = ActionFactory.createAll();

		for (Iterator i = populators.iterator(); i.hasNext();) {
			register((EventDataPopulator) i.next());
		}
	}

	/**
	 * A later populator with the same lowercased name replaces the earlier one.
	 */
	public final void register(EventDataPopulator populator) {
		String eventName = populator.getEventName();


		if (SKIPPED_EVENTS.contains(eventName)) {
			logger.debug("PBX event NOT Registered (skipped) "
					+ "event type: " + eventName);

			return;
		}
		
		// This populator is also stored under a second key, "queuememevent: queueparams".
		if ("queueparams".equals(eventName)) {
			this.put("QueueMemEvent: QueueParams", populator);
		}
		
		put(eventName, populator);
	}

	private void put(String eventName, EventDataPopulator populator) {
		registry.put(eventName.toLowerCase(), populator);

		logger.debug("PBX Registered event type '" + eventName
				+ "' (" + eventName + ")");
	}


}
