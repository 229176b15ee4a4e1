/*
 * Parses "queuememberadded" events: createEvent makes a StatsRecord, and populateEventFields fills
 * it from an attribute map after the base fields. Both inherited overloads cast their argument to
 * StatsRecord and forward to the typed version, so any other record type throws
 * ClassCastException.
 */
package server;

import java.util.Map;

public class QueueMemberAddedEvent extends QueueEventParserBase {
	public static final String EVENT_NAME = "queuememberadded";

	@Override
	public StatsRecord createEvent(Object source) {
		return new StatsRecord(source);
	}

	@Override
	public String getEventName() {
		return EVENT_NAME;
	}

	public void populateEventFields(StatsRecord event, Map attributes,
			EventCounter q) {
		super.populateEventFields(event, attributes, q);

		String field;
		// A field is converted and stored only when getAttribute returns non-null, so an absent
		// attribute leaves that field untouched. The record's generic fields are reused: paused
		// goes into enabled, penalty into minValue and status into maxValue.
		if ((field = getAttribute(attributes,
				"callstaken", true, q)) != null)
			event.setCount(toIntegerObject(
					field, "callstaken"));

		if ((field = getAttribute(attributes,
				"lastcall", true, q)) != null)
			event.setTimestamp(toLongObject(field,
					"lastcall"));
		if ((field = getAttribute(attributes,
				"membership", true, q)) != null)
			event.setDescription(passThrough(field,
					"membership"));

		if ((field = getAttribute(attributes,
				"paused", true, q)) != null)
			event.setEnabled(toBooleanObject(field,
					"paused"));
		if ((field = getAttribute(attributes,
				"penalty", true, q)) != null)
			event.setMinValue(toIntegerObject(field,
					"penalty"));
		if ((field = getAttribute(attributes,
				"status", true, q)) != null)
			event.setMaxValue(toIntegerObject(field,
					"status"));
	}

	@Override
	public void populateEventFields(LocationAwareEvent rec,
			Map attributes, EventCounter q) {
		populateEventFields((StatsRecord) rec, attributes, q);
	}

	@Override
	public void populateEventFields(SessionEvent event, Map attributes,
			EventCounter q) {
		populateEventFields((StatsRecord) event, attributes, q);
	}

}
