/*
 * Connection with a reader, a writer, a close check, and disconnect.
 */
package server;

public interface Connection
{
    ConnectionLifecycle getReader();
    void disconnect();
    boolean isClosed();
    HostEndpoint getWriter();
}
