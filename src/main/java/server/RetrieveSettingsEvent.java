/*
 * A timestamped event whose result type is always the shared "retrieve-settings-started" type.
 */
package server;

public class RetrieveSettingsEvent extends TimestampedEvent {
	public static final EventType TYPE = EventType.forName("retrieve-settings-started");

	public RetrieveSettingsEvent(Object source) {
		super(source);
	}

	@Override
	public EventType createResult() {
		return TYPE;
	}
}
