/*
 * Fills a QueueMemberInfo from a queueparams header map. After the base fields, it looks up each
 * known header and, only when the header is present, converts it and calls the matching setter.
 * Absent headers leave that field unchanged. applyFields routes here by casting its holder.
 */
package server;

import java.util.Map;

/**
 * This handler specializes in events that give details on a single queue.
 */
public class QueueParamsHandler extends ActionResponseParser {

	public static final String NAME = "queueparams";

	@Override
	public String getEventName() {
		return NAME;
	}

	@Override
	public QueueMemberInfo createEvent(Object obj) {
		return new QueueMemberInfo(obj);
	}

	public void parseFields(QueueMemberInfo event, Map headers, EventCounter eventCounter) {
		// Calls the parent's version directly; calling this class's applyFields would re-enter
		// parseFields and recurse without end.
		super.applyFields(event, headers, eventCounter);
		String attribute;
		// Every block follows the same pattern: a null attribute means the header is absent, and
		// the converter receives the header name along with the text.
		attribute = getAttribute(headers, "abandoned", true, eventCounter);
		if (attribute != null) {
			event.setAbandoned(toLong(attribute, "abandoned"));
		}
		attribute = getAttribute(headers, "calls", true, eventCounter);
		if (attribute != null) {
			event.setCalls(toLong(attribute, "calls"));
		}
		// callstaken stays as text via passThrough, while calls is converted to a long.
		attribute = getAttribute(headers, "callstaken", true, eventCounter);
		if (attribute != null) {
			event.setCallsTaken(passThrough(attribute, "callstaken"));
		}
		attribute = getAttribute(headers, "completed", true, eventCounter);
		if (attribute != null) {
			event.setCompleted(toLong(attribute, "completed"));
		}
		attribute = getAttribute(headers, "holdtime", true, eventCounter);
		if (attribute != null) {
			event.setHoldTime(toLong(attribute, "holdtime"));
		}
		attribute = getAttribute(headers, "lastcall", true, eventCounter);
		if (attribute != null) {
			event.setLastCall(toLong(attribute, "lastcall"));
		}
		attribute = getAttribute(headers, "location", true, eventCounter);
		if (attribute != null) {
			event.setLocation(passThrough(attribute, "location"));
		}
		attribute = getAttribute(headers, "max", true, eventCounter);
		if (attribute != null) {
			event.setMax(toLong(attribute, "max"));
		}
		attribute = getAttribute(headers, "membership", true, eventCounter);
		if (attribute != null) {
			event.setMembership(passThrough(attribute, "membership"));
		}
		attribute = getAttribute(headers, "paused", true, eventCounter);
		if (attribute != null) {
			event.setPaused(toLong(attribute, "paused"));
		}
		attribute = getAttribute(headers, "penalty", true, eventCounter);
		if (attribute != null) {
			// penalty is the only header converted to an int.
			event.setPenalty(toInt(attribute, "penalty"));
		}
		attribute = getAttribute(headers, "queue", true, eventCounter);
		if (attribute != null) {
			event.setQueue(passThrough(attribute, "queue"));
		}
		attribute = getAttribute(headers, "servicelevel", true, eventCounter);
		if (attribute != null) {
			event.setServiceLevel(toLong(attribute, "servicelevel"));
		}
		attribute = getAttribute(headers, "servicelevelperf", true, eventCounter);
		if (attribute != null) {
			// servicelevelperf is the only header converted to a double.
			event.setServiceLevelPerf(toDouble(attribute, "servicelevelperf"));
		}
		attribute = getAttribute(headers, "status", true, eventCounter);
		if (attribute != null) {
			event.setStatus(toLong(attribute, "status"));
		}
		attribute = getAttribute(headers, "strategy", true, eventCounter);
		if (attribute != null) {
			event.setStrategy(passThrough(attribute, "strategy"));
		}
		attribute = getAttribute(headers, "weight", true, eventCounter);
		if (attribute != null) {
			event.setWeight(toLong(attribute, "weight"));
		}
	}

    @Override
    public void applyFields(AttributeHolder event, Map map, EventCounter counter) {
        // Any holder that is not a QueueMemberInfo throws ClassCastException.
        parseFields((QueueMemberInfo) event, map, counter);
    }
}
