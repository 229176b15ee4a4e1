package server;

import java.util.HashMap;

/**
 * The registry of all HudEvent handlers and the lookup tool to find them by
 * name.
 * 
 */
public class HandlerRegistry {
	/**
	 * One map for the whole process, keyed by event name.
	 */
	protected static HashMap handlers = new HashMap();

	/**
	 * A later handler with the same event name replaces the earlier one.
	 */
	protected static void register(HudEvent target, AbstractEvent _event) {
		handlers.put(target.getEventName(), target);
	}

	/**
	 * Given the HUD Event name, find the registered handler.
	 * 
	 * @param eventName
	 *            the HUD event name.
	 * @return the registered handler, or null.
	 */
	public static HudEvent lookup(String eventName) {
		return (HudEvent) handlers.get(eventName);
	}
}
