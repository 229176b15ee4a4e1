/*
 * A timestamped event whose result is the shared server-settings-failed event type, created once
 * when the class loads.
 */
package server;

public class ServerSettingsFailedEvent extends TimestampedEvent {

	public static final EventType ERROR_TYPE = EventType
			.forName("server-settings-failed");

	public ServerSettingsFailedEvent(Object target) {
		super(target);
	}

	public EventType createResult() {
		return ERROR_TYPE;
	}

}
