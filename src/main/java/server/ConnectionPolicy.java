package server;

/**
 * Manages connections to servers.
 */
public interface ConnectionPolicy {
    /**
     * Tests whether a connection is allowed.
     *
     * @param connection Connection request.
     *
     * @return <code>true</code> if the connection should be allowed; <code>false</code>, otherwise.
     */
    boolean accepts(final PropertyHolder connection);

    /**
     * Creates a connection object for the specified device.
     *
     * @param device The device requesting the connection.
     * @param params Custom connection parameters.
     *
     * @return The connection object.
     */
    PropertyHolder createFor(SessionEvent device, String ... params);

    /**
     * Returns whether the connections to be returned will be secure.
     *
     * @return <code>true</code> if secure; <code>false</code>, otherwise.
     */
    boolean isSecure();

    /**
     * Determines if this policy is ready to use.
     *
     * @return <code>true</code> if this policy can be used.
     */
    boolean isReady();
}
