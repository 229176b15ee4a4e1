package server;

/**
 * Access filter. Each method tests one kind of event or identifier and returns true to let it
 * through.
 */
public interface Visitor {
    /**
     * Tests if the specified event can be accessed.
     *
     * @param event The event in question.
     *
     * @return <code>true</code> if it can be accessed; <code>false</code>, otherwise.
     */
    boolean canAccess(AbstractEvent event);

    boolean isActive();

    boolean acceptOriginalNumber(final OriginalNumberExtension extension);

    boolean acceptDeviceId(final DeviceId deviceId);

    boolean acceptExtensionAddress(final ExtensionAddress address);

    boolean acceptServerName(ServerName serverName);

    /**
     * Tests if the specified jid can be accessed.
     *
     * @param jid The jid in question
     *
     * @return <code>true</code> if it can be accessed; <code>false</code>, otherwise.
     */
    boolean canAccessJid(final Jid jid);

    boolean acceptServerExtension(ServerExtension extension);
}
