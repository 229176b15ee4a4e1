/*
 * Timestamped event carrying a requested extension string; createResult returns the shared
 * HUDIdentityRequest event type on every call.
 */
package server;

public class IdentityRequest extends TimestampedEvent {
	public static final EventType IDENTITY_TYPE = EventType.forName("HUDIdentityRequest"); //$NON-NLS-1$

	public final String extension;

	public IdentityRequest(final Object source, final String extension) {
		super(source);
		this.extension = extension;
	}

	@Override
	public EventType createResult() {
		return IDENTITY_TYPE;
	}
}
