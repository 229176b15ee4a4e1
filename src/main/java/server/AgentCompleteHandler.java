/*
 * Reads an agent-complete event into a CallerTimeRecord: the shared channel fields first, then the
 * optional holdtime, reason and talktime attributes.
 */
package server;

import java.util.Map;

public class AgentCompleteHandler extends ChannelQueryPacket {
	public static final String NAME = "agentcomplete";

	public AgentCompleteHandler() {
		super();
	}

	@Override
	public String getEventName() {
		return NAME;
	}

	@Override
	public CallerTimeRecord createEvent(Object source) {
		return new CallerTimeRecord(source);
	}

	/**
	 * Each optional attribute is applied only when getAttribute returns non-null, so a missing
	 * attribute leaves that field of the record as it was; holdtime and talktime are converted
	 * with toLongObject.
	 */
	public void populateEventFields(CallerTimeRecord event, Map attrs1, EventCounter source) {
		super.readChannelFields(event, attrs1, source);

		String holdtimeNode = getAttribute(attrs1, "holdtime", true, source);
		if (holdtimeNode != null) {
			event.setStartTime(toLongObject(holdtimeNode, "holdtime"));
		}

		String reason = getAttribute(attrs1, "reason", true, source);
		if (reason != null) {
			event.setReason(passThrough(reason, "reason"));
		}

		String talktimeNode = getAttribute(attrs1, "talktime", true, source);
		if (talktimeNode != null) {
			event.setEndTime(toLongObject(talktimeNode, "talktime"));
		}
	}

	/**
	 * Both inherited entry points cast to CallerTimeRecord, the type createEvent builds, and
	 * delegate here.
	 */
	@Override
	public void readChannelFields(QueueEvent target, Map attrs, EventCounter reader) {
		populateEventFields((CallerTimeRecord) target, attrs, reader);
	}

	@Override
	public void populateEventFields(SessionEvent target, Map attrs, EventCounter reader) {
		populateEventFields((CallerTimeRecord) target, attrs, reader);
	}
}
