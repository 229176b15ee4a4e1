/*
 * A timestamped event whose createResult always returns one shared TYPE, looked up once by the
 * name CancelSettingsRequest.
 */
package server;

public class CancelSettingsRequest extends TimestampedEvent {
    public static final EventType TYPE = EventType.forName("CancelSettingsRequest");

    public CancelSettingsRequest(Object source) {
        super(source);
    }

    @Override
    public EventType createResult() {
        return CancelSettingsRequest.TYPE;
    }
}
