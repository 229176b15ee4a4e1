package server;

import java.util.Map;

public abstract class ChannelStateTag extends CallerInfoEvent {
	/**
	 * The parent's state is applied first. Each key is applied only when getAttribute() returns
	 * non-null, so a missing key leaves the target's current value.
	 */
	public void populateEventFields(StatefulChannel target, Map entity, EventCounter depot) {
		super.populateEventFields(target, entity, depot);
		String value;
		if ((value = getAttribute(entity, "channelstate", true, depot)) != null) {
			target.setStateCode(toInt(value, "channelstate"));
		}
		if ((value = getAttribute(entity, "channelstatedesc", true, depot)) != null) {
			target.setStateByName(passThrough(value, "channelstatedesc"));
		}
		if ((value = getAttribute(entity, "state", true, depot)) != null) {
			target.setState(passThrough(value, "state"));
		}
	}

	@Override
	public void populateEventFields(BaseEntity _target, Map entity, EventCounter depot) {
		// Both overrides cast, so the target must be a StatefulChannel or the call throws
		// ClassCastException.
		populateEventFields((StatefulChannel) _target, entity, depot);
	}

	@Override
	public void populateEventFields(SessionEvent target, Map entity, EventCounter portal) {
		populateEventFields((StatefulChannel) target, entity, portal);
	}
}
