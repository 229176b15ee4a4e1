/*
 * Parses originatesuccess attribute maps into SuccessResponse events. Three overridden entry
 * points cast the target to SuccessResponse and route to parseFields. parseFields fills the base
 * originate-response fields, then passes the body attribute, when present, to handleLine.
 */
package server;

import java.util.Map;

public class OriginateSuccessEvent extends OriginateResponseEvent {

	public static final String NAME = "originatesuccess";

	@Override
	public String getEventName() {
		return "originatesuccess";
	}

	@Override
	public SuccessResponse createEvent(Object factory) {
		return new SuccessResponse(factory);
	}

	/**
	 * The body is handed to handleLine, not stored as a plain field.
	 */
	public void parseFields(SuccessResponse event, Map map, EventCounter context) {
		super.populateEvent(event, map, context);
		String s;
		if ((s = getAttribute(map, "body", true, context)) != null) {
			event.handleLine(passThrough(s, "body"));
		}

	}

	@Override
	public void populateEvent(OriginateResponse event, Map map, EventCounter context) {
		parseFields((SuccessResponse) event, map, context);
	}

	@Override
	public void applyFields(AttributeHolder event, Map map, EventCounter context) {
		parseFields((SuccessResponse) event, map, context);
	}

	@Override
	public void populateEventFields(SessionEvent event, Map map, EventCounter context) {
		parseFields((SuccessResponse) event, map, context);
	}
}
