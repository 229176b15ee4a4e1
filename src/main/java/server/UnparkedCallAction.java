/*
 * Maps "unparkedcall" events to StringAttribute events whose value is the "from" field.
 */
package server;

import java.util.Map;

public class UnparkedCallAction extends AbstractCallDetailsMapper {
	public static final String ACTION_NAME = "unparkedcall";

	public String getEventName() {
		return "unparkedcall";
	}

	public StringAttribute createEvent(Object source) {
		return new StringAttribute(source);
	}

	/**
	 * Shared call fields are filled first. The value is set only when "from" is present, so
	 * otherwise it keeps its prior state.
	 */
	public void parseFrom(StringAttribute attribute, Map map, EventCounter context) {
		super.populateEventFields(attribute, map, context);
		String from = this.getAttribute(map, "from", true, context);
		if(from != null) {
			attribute.setValue(this.passThrough(from, "from"));
		}

	}

	/**
	 * Both overloads cast to StringAttribute, so they work only on events made by createEvent.
	 */
	public void populateEventFields(ChannelStatusEvent attribute, Map map, EventCounter context) {
		this.parseFrom((StringAttribute)attribute, map, context);
	}

	public void populateEventFields(SessionEvent attribute, Map map, EventCounter context) {
		this.parseFrom((StringAttribute)attribute, map, context);
	}
}
