package server;

/**
 * Raised when server settings were modified.
 */
public class ServerSettingsChangedEvent extends TimestampedEvent {
    /**
     * One shared event type for every instance; createResult returns it.
     */
    public static final EventType SETTINGS_CHANGED_EVENT = EventType.forName("server-settings-changed");
    public final AccountInfo                  settings;

    /**
     * Creates a new ServerSettingsChangedEvent.
     *
     * @param source The object on which the Event initially occurred.
     * @param global The updated settings object.
     */
    public ServerSettingsChangedEvent(final Object source, final AccountInfo global) {
        super(source);

        // Settings must be non-null and valid. This is checked only when assertions are enabled.
        assert global != null && global.isValid();

        settings = global;
    }

    /**
     * Returns the type of this event.
     *
     * @return The EventType instance.
     */
    @Override
    public EventType createResult() {
        return SETTINGS_CHANGED_EVENT;
    }
}
