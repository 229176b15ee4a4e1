/*
 * Declares the "agentdump" event type, whose events are ObjectHolder wrappers around a source
 * object. Both field-reading hooks cast the event and reach the parent's channel field reader.
 */
package server;

import java.util.Map;

public class AgentDumpAction extends ChannelQueryPacket {

	public static final String NAME = "agentdump"; //$NON-NLS-1$

	@Override
	public String getEventName() {
		return NAME;
	}

	@Override
	public ObjectHolder createEvent(Object o) {
		return new ObjectHolder(o);
	}

	public void fillFields(ObjectHolder event, Map map, EventCounter counter) {
		// Calls the parent's method directly, because calling readChannelFields on this object
		// would come back through the override below and loop.
		super.readChannelFields(event, map, counter);
	}

	@Override
	public void readChannelFields(QueueEvent qe, Map attrs, EventCounter counter) {
		// The cast throws ClassCastException unless the event is an ObjectHolder, the kind that
		// createEvent builds.
		this.fillFields((ObjectHolder) qe, attrs, counter);
	}

	@Override
	public void populateEventFields(SessionEvent qe, Map attrs, EventCounter counter) {
		this.fillFields((ObjectHolder) qe, attrs, counter);
	}
}
