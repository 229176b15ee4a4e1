package server;

import java.util.Map;

public abstract class ChannelStateTag extends vg {
	/**
	 * The parent's state is applied first. Each key is applied only when readValue() returns
	 * non-null, so a missing key leaves the target's current value.
	 */
	public void applyState(StatefulChannel target, Map entity, EventCounter depot) {
		super.applyState(target, entity, depot);
		String value;
		if ((value = readValue(entity, "channelstate", true, depot)) != null) {
			target.setStateCode(toInt(value, "channelstate"));
		}
		if ((value = readValue(entity, "channelstatedesc", true, depot)) != null) {
			target.setStateByName(toText(value, "channelstatedesc"));
		}
		if ((value = readValue(entity, "state", true, depot)) != null) {
			target.setState(toText(value, "state"));
		}
	}

	@Override
	public void applyState(BaseEntity _target, Map entity, EventCounter depot) {
		// Both overrides cast, so the target must be a StatefulChannel or the call throws
		// ClassCastException.
		applyState((StatefulChannel) _target, entity, depot);
	}

	@Override
	public void applyState(SessionEvent target, Map entity, EventCounter portal) {
		applyState((StatefulChannel) target, entity, portal);
	}
}
