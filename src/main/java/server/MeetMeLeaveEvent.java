/*
 * Parses meetmeleave event attribute maps into MeetMeEventData. Both populateEventFields overrides
 * cast the target to MeetMeEventData and route to parseFields. parseFields fills the base fields
 * first, then the caller id name, caller id number and duration.
 */
package server;

import java.util.Map;

public class MeetMeLeaveEvent extends ChannelVariablesBase {

	public static final String NAME = "meetmeleave";

	@Override
	public String getEventName() {
		return "meetmeleave";
	}

	@Override
	public MeetMeEventData createEvent(Object factory) {
		return new MeetMeEventData(factory);
	}

	/**
	 * Each attribute is applied only when getAttribute returns non-null, leaving earlier values
	 * untouched. The duration is converted to a Long and stored as the TTL.
	 */
	public void parseFields(MeetMeEventData event, Map map, EventCounter context) {
		super.populateEventFields(event, map, context);
		String s;
		if ((s = getAttribute(map, "calleridname", true, context)) != null) {
			event.setKey(passThrough(s, "calleridname"));
		}
		if ((s = getAttribute(map, "calleridnum", true, context)) != null) {
			event.setValue(passThrough(s, "calleridnum"));
		}
		if ((s = getAttribute(map, "duration", true, context)) != null) {
			event.setTtl(toLongObject(s, "duration"));
		}
	}

	@Override
	public void populateEventFields(ProfileItem event, Map map, EventCounter context) {
		parseFields((MeetMeEventData) event, map, context);
	}

	@Override
	public void populateEventFields(SessionEvent event, Map map, EventCounter context) {
		parseFields((MeetMeEventData) event, map, context);
	}
}
